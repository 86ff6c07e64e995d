/*
 * Binds one plailist_video_item row, with a LinearLayout root, to final fields for its logo image,
 * video image, item layout and name text. inflate builds the layout and forwards the root to bind.
 * bind resolves the children in order and either returns a complete instance through the private
 * constructor or throws for the first ID it cannot find.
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

public final class PlailistVideoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final ImageView imageVideo;

  @NonNull
  public final LinearLayout linearLayoutItem;

  @NonNull
  public final TextView textName;

  private PlailistVideoItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageLogo,
      @NonNull ImageView imageVideo, @NonNull LinearLayout linearLayoutItem,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageLogo = imageLogo;
    this.imageVideo = imageVideo;
    this.linearLayoutItem = linearLayoutItem;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlailistVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlailistVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so parent only shapes the root's layout parameters. Attaching
    // happens through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.plailist_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlailistVideoItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so breaking out of this block leaves the
    // missing view's ID for the error message below. For example, a missing imageVideo is reported
    // even if textName is also absent.
    missingId: {
      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.imageVideo;
      ImageView imageVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageVideo == null) {
        break missingId;
      }

      // linearLayoutItem refers to the root, which findChildViewById would not return because it
      // only searches descendants. This is why it gets no id assignment and can never be the
      // reported missing ID. The cast fails if the root is not a LinearLayout.
      LinearLayout linearLayoutItem = (LinearLayout) rootView;

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      return new PlailistVideoItemBinding((LinearLayout) rootView, imageLogo, imageVideo,
          linearLayoutItem, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
