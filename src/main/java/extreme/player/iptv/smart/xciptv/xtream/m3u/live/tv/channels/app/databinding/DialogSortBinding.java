/*
 * Binds the dialog_sort layout, whose root is a LinearLayout, to typed fields: five LinearLayout
 * rows, four sort labels and a further layout. A caller inflates the layout through an inflate
 * overload or hands bind a root it already holds. bind finds the ten children in declaration order
 * and builds the object only when all are found. As a result, a built binding never has a null
 * field, and the first id it cannot find aborts the call with a NullPointerException.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class DialogSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout Cancel;

  @NonNull
  public final LinearLayout Sort09;

  @NonNull
  public final LinearLayout Sort90;

  @NonNull
  public final LinearLayout SortAZ;

  @NonNull
  public final LinearLayout SortZA;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final TextView textSort09;

  @NonNull
  public final TextView textSort90;

  @NonNull
  public final TextView textSortAZ;

  @NonNull
  public final TextView textSortZA;

  private DialogSortBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout Cancel,
      @NonNull LinearLayout Sort09, @NonNull LinearLayout Sort90, @NonNull LinearLayout SortAZ,
      @NonNull LinearLayout SortZA, @NonNull LinearLayout linearLayout6, @NonNull TextView textSort09,
      @NonNull TextView textSort90, @NonNull TextView textSortAZ, @NonNull TextView textSortZA) {
    this.rootView = rootView;
    this.Cancel = Cancel;
    this.Sort09 = Sort09;
    this.Sort90 = Sort90;
    this.SortAZ = SortAZ;
    this.SortZA = SortZA;
    this.linearLayout6 = linearLayout6;
    this.textSort09 = textSort09;
    this.textSort90 = textSort90;
    this.textSortAZ = textSortAZ;
    this.textSortZA = textSortZA;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root stays detached until the caller places
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes inflate return the layout's own root, which bind needs.
    // Attaching happens afterwards via addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSortBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out to the missing-view error below.
    int id;
    missingId: {
      // The first lookup. Each later lookup runs only if every earlier one found its view.
      id = R.id.Cancel;
      LinearLayout Cancel = ViewBindings.findChildViewById(rootView, id);
      if (Cancel == null) {
        break missingId;
      }

      id = R.id.Sort09;
      LinearLayout Sort09 = ViewBindings.findChildViewById(rootView, id);
      if (Sort09 == null) {
        break missingId;
      }

      id = R.id.Sort90;
      LinearLayout Sort90 = ViewBindings.findChildViewById(rootView, id);
      if (Sort90 == null) {
        break missingId;
      }

      id = R.id.SortAZ;
      LinearLayout SortAZ = ViewBindings.findChildViewById(rootView, id);
      if (SortAZ == null) {
        break missingId;
      }

      id = R.id.SortZA;
      LinearLayout SortZA = ViewBindings.findChildViewById(rootView, id);
      if (SortZA == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.textSort09;
      TextView textSort09 = ViewBindings.findChildViewById(rootView, id);
      if (textSort09 == null) {
        break missingId;
      }

      id = R.id.textSort90;
      TextView textSort90 = ViewBindings.findChildViewById(rootView, id);
      if (textSort90 == null) {
        break missingId;
      }

      id = R.id.textSortAZ;
      TextView textSortAZ = ViewBindings.findChildViewById(rootView, id);
      if (textSortAZ == null) {
        break missingId;
      }

      id = R.id.textSortZA;
      TextView textSortZA = ViewBindings.findChildViewById(rootView, id);
      if (textSortZA == null) {
        break missingId;
      }

      // The LinearLayout cast succeeds only for a root of that type. A mismatch throws
      // ClassCastException even though all children were found.
      return new DialogSortBinding((LinearLayout) rootView, Cancel, Sort09, Sort90, SortAZ, SortZA,
          linearLayout6, textSort09, textSort90, textSortAZ, textSortZA);
    }
    // id keeps the last id tried. If Sort90 is missing, the message names Sort90 and does not
    // check SortAZ or any view after it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
