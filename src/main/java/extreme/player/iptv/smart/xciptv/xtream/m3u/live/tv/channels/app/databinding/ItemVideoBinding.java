/*
 * Binds the item_video layout, whose root is a LinearLayout, to typed fields: four image views, an
 * inner LinearLayout, and the root again under a second name. inflate creates the view tree and
 * hands it to bind. bind resolves each child by id and fails with a NullPointerException naming
 * the first id it cannot find. Callers read the public fields instead of searching the tree
 * themselves.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageBackground;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final ImageView imageFile;

  @NonNull
  public final ImageView imageVideo;

  @NonNull
  public final LinearLayout linearLayoutFavorite;

  /**
   * Not a looked-up child: bind sets it to the root view, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout linearLayoutItem;

  private ItemVideoBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageBackground,
      @NonNull ImageView imageCheck, @NonNull ImageView imageFile, @NonNull ImageView imageVideo,
      @NonNull LinearLayout linearLayoutFavorite, @NonNull LinearLayout linearLayoutItem) {
    this.rootView = rootView;
    this.imageBackground = imageBackground;
    this.imageCheck = imageCheck;
    this.imageFile = imageFile;
    this.imageVideo = imageVideo;
    this.linearLayoutFavorite = linearLayoutFavorite;
    this.linearLayoutItem = linearLayoutItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached item with no parent layout params; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation, so bind always receives the item view itself.
    // If attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned before every search, so on a break it names the missing view. Order checked:
    // imageBackground, imageCheck, imageFile, imageVideo, linearLayoutFavorite.
    missingId: {
      id = R.id.imageBackground;
      ImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      id = R.id.imageCheck;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.imageFile;
      ImageView imageFile = ViewBindings.findChildViewById(rootView, id);
      if (imageFile == null) {
        break missingId;
      }

      id = R.id.imageVideo;
      ImageView imageVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageVideo == null) {
        break missingId;
      }

      id = R.id.linearLayoutFavorite;
      LinearLayout linearLayoutFavorite = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFavorite == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so id is left unchanged and this view can
      // never be the one reported missing. The cast fails with ClassCastException if the root is
      // not a LinearLayout.
      LinearLayout linearLayoutItem = (LinearLayout) rootView;

      return new ItemVideoBinding((LinearLayout) rootView, imageBackground, imageCheck, imageFile,
          imageVideo, linearLayoutFavorite, linearLayoutItem);
    }
    // The resource name of the last id tried becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
