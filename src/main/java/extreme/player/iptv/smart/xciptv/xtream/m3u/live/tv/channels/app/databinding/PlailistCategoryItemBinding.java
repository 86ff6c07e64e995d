/*
 * Wraps one inflated plailist_category_item row, whose root is a LinearLayout, in final typed
 * references to its selection image, item layout and two text views. Both inflate overloads build
 * the view tree and pass its root to bind. bind looks up each required child by ID and is the only
 * caller of the private constructor, so every instance holds all four views.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class PlailistCategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageSelect;

  @NonNull
  public final LinearLayout linearLayoutItem;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textNr;

  private PlailistCategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageSelect, @NonNull LinearLayout linearLayoutItem,
      @NonNull TextView textName, @NonNull TextView textNr) {
    this.rootView = rootView;
    this.imageSelect = imageSelect;
    this.linearLayoutItem = linearLayoutItem;
    this.textName = textName;
    this.textNr = textNr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlailistCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlailistCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, which still lets parent supply
    // layout parameters for the root. Attaching is then done by hand below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.plailist_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlailistCategoryItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first ID that was not found. For
    // example, if imageSelect exists but linearLayoutItem does not, the message names
    // linearLayoutItem and textName is never searched for.
    missingId: {
      id = R.id.imageSelect;
      ImageView imageSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageSelect == null) {
        break missingId;
      }

      id = R.id.linearLayoutItem;
      LinearLayout linearLayoutItem = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutItem == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textNr;
      TextView textNr = ViewBindings.findChildViewById(rootView, id);
      if (textNr == null) {
        break missingId;
      }

      return new PlailistCategoryItemBinding((LinearLayout) rootView, imageSelect,
          linearLayoutItem, textName, textNr);
    }
    // getResourceName turns the numeric ID into its readable resource name, so the exception
    // message points at the absent view rather than at a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
