/*
 * Holds typed references to the views of one plailist_channels_cub_item row: the favourite and
 * logo images, the favourite container, the item layout and the name text. Callers get an instance
 * from inflate, which creates the layout and delegates to bind, or by calling bind on an existing
 * root. bind is the only caller of the private constructor and throws rather than return a partial
 * binding.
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

public final class PlailistChannelsCubItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageFavorite;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final LinearLayout linearLayoutFavorite;

  @NonNull
  public final LinearLayout linearLayoutItem;

  @NonNull
  public final TextView textName;

  private PlailistChannelsCubItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageFavorite, @NonNull ImageView imageLogo,
      @NonNull LinearLayout linearLayoutFavorite, @NonNull LinearLayout linearLayoutItem,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageFavorite = imageFavorite;
    this.imageLogo = imageLogo;
    this.linearLayoutFavorite = linearLayoutFavorite;
    this.linearLayoutItem = linearLayoutItem;
    this.textName = textName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlailistChannelsCubItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlailistChannelsCubItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always inflating with attachToParent false lets the root take its
    // layout parameters from parent without being added to it. The manual addView then attaches
    // it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.plailist_channels_cub_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlailistChannelsCubItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the ID that was not found. Lookups run in the order written, so the first absent
    // view is the one reported.
    missingId: {
      id = R.id.imageFavorite;
      ImageView imageFavorite = ViewBindings.findChildViewById(rootView, id);
      if (imageFavorite == null) {
        break missingId;
      }

      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.linearLayoutFavorite;
      LinearLayout linearLayoutFavorite = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFavorite == null) {
        break missingId;
      }

      // linearLayoutItem is the root itself rather than a child, so it is taken by cast and never
      // looked up. findChildViewById only searches below rootView and would not find the root. A
      // root that is not a LinearLayout makes this cast throw ClassCastException.
      LinearLayout linearLayoutItem = (LinearLayout) rootView;

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      return new PlailistChannelsCubItemBinding((LinearLayout) rootView, imageFavorite, imageLogo,
          linearLayoutFavorite, linearLayoutItem, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
