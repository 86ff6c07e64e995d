/*
 * Wraps the dialog_rate_us layout so callers reach six of its child views through typed final
 * fields instead of repeated lookups. A caller either inflates the layout with an inflate
 * overload, which passes the new root on to bind, or calls bind on a root it already holds. bind
 * finds every child id before it builds the object, so a binding that gets built never holds a
 * null field. The first id it cannot find ends the call with a NullPointerException that names
 * that resource.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.ratingbar.ScaleRatingBar;

public final class DialogRateUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout Submit;

  @NonNull
  public final ImageView imageCloseRate;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final ScaleRatingBar scaleRatingBar;

  @NonNull
  public final TextView textNoInternet;

  @NonNull
  public final TextView textRateUs;

  private DialogRateUsBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout Submit,
      @NonNull ImageView imageCloseRate, @NonNull LinearLayout linearLayout6,
      @NonNull ScaleRatingBar scaleRatingBar, @NonNull TextView textNoInternet,
      @NonNull TextView textRateUs) {
    this.rootView = rootView;
    this.Submit = Submit;
    this.imageCloseRate = imageCloseRate;
    this.linearLayout6 = linearLayout6;
    this.scaleRatingBar = scaleRatingBar;
    this.textNoInternet = textNoInternet;
    this.textRateUs = textRateUs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRateUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to false, inflate returns the layout's own root rather than parent,
    // and bind needs that root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_rate_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRateUsBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out to the missing-view error below.
    int id;
    missingId: {
      id = R.id.Submit;
      LinearLayout Submit = ViewBindings.findChildViewById(rootView, id);
      if (Submit == null) {
        break missingId;
      }

      id = R.id.imageCloseRate;
      ImageView imageCloseRate = ViewBindings.findChildViewById(rootView, id);
      if (imageCloseRate == null) {
        break missingId;
      }

      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.scaleRatingBar;
      ScaleRatingBar scaleRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (scaleRatingBar == null) {
        break missingId;
      }

      id = R.id.textNoInternet;
      TextView textNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (textNoInternet == null) {
        break missingId;
      }

      id = R.id.textRateUs;
      TextView textRateUs = ViewBindings.findChildViewById(rootView, id);
      if (textRateUs == null) {
        break missingId;
      }

      // The cast holds only while the layout's root is a ConstraintLayout, and it runs only after
      // all six lookups succeed.
      return new DialogRateUsBinding((ConstraintLayout) rootView, Submit, imageCloseRate,
          linearLayout6, scaleRatingBar, textNoInternet, textRateUs);
    }
    // id still holds the last id tried, so the message names the first missing view in lookup
    // order. If Submit is found but imageCloseRate is not, the message names imageCloseRate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
