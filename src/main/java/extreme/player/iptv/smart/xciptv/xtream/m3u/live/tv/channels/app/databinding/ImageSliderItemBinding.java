/*
 * Gives typed access to the views of the image_slider_item layout: a ConstraintLayout root holding
 * two text views, an image view, a LinearLayout and a Lottie animation view. Either inflate
 * overload builds the view tree and passes its root to bind. bind looks up each child by resource
 * id and builds the holder. bind can also be called directly on a view that was inflated
 * elsewhere. Each reference is resolved once, when the binding is built, so the fields stay fixed
 * for the life of the object.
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

import com.airbnb.lottie.LottieAnimationView;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class ImageSliderItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that bind received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView imageViewSlide;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout linearLayoutText;

  @NonNull
  public final LottieAnimationView lottieWifi;

  private ImageSliderItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ImageView imageViewSlide, @NonNull TextView label,
      @NonNull LinearLayout linearLayoutText, @NonNull LottieAnimationView lottieWifi) {
    this.rootView = rootView;
    this.description = description;
    this.imageViewSlide = imageViewSlide;
    this.label = label;
    this.linearLayoutText = linearLayoutText;
    this.lottieWifi = lottieWifi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageSliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageSliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent only supplies layout params, and inflate then
    // returns the new root rather than the parent. When attachToParent is true, parent must not be
    // null, or addView fails.
    View root = inflater.inflate(R.layout.image_slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageSliderItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so breaking out leaves id holding the first view
    // not found, checked in this order: description, imageView_slide, label, linearLayoutText,
    // lottie_wifi.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.imageView_slide;
      ImageView imageViewSlide = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSlide == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.linearLayoutText;
      LinearLayout linearLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutText == null) {
        break missingId;
      }

      id = R.id.lottie_wifi;
      LottieAnimationView lottieWifi = ViewBindings.findChildViewById(rootView, id);
      if (lottieWifi == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view. The cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new ImageSliderItemBinding((ConstraintLayout) rootView, description, imageViewSlide,
          label, linearLayoutText, lottieWifi);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
