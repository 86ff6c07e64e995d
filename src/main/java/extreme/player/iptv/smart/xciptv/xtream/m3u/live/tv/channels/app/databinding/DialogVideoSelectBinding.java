/*
 * Binds the dialog_video_select layout, a ConstraintLayout root with an image, a layout, a
 * RecyclerView and a text view, to typed final fields. inflate passes the new root to bind, which
 * finds the four children in order. bind builds the object only if every child is present and
 * otherwise throws a NullPointerException naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class DialogVideoSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerListFileVideo;

  @NonNull
  public final TextView textAddCamera;

  private DialogVideoSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView recyclerListFileVideo, @NonNull TextView textAddCamera) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.recyclerListFileVideo = recyclerListFileVideo;
    this.textAddCamera = textAddCamera;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent. When
    // attachToParent is true, addView attaches it and parent must not be null.
    View root = inflater.inflate(R.layout.dialog_video_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoSelectBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out to the missing-view error below.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.recyclerListFileVideo;
      RecyclerView recyclerListFileVideo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListFileVideo == null) {
        break missingId;
      }

      id = R.id.textAddCamera;
      TextView textAddCamera = ViewBindings.findChildViewById(rootView, id);
      if (textAddCamera == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException for a root of another type, after all
      // four lookups succeed.
      return new DialogVideoSelectBinding((ConstraintLayout) rootView, imageView, linearLayout,
          recyclerListFileVideo, textAddCamera);
    }
    // id holds the failing id. If recyclerListFileVideo is missing, the message names it and
    // textAddCamera is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
