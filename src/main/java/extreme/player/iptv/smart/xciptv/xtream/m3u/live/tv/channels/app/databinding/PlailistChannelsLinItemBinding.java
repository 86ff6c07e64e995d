/*
 * Gives typed access to the views of one plailist_channels_lin_item row: the favourite and logo
 * images, the favourite container, the item layout and the name text. The inflate overloads create
 * the layout and hand it to bind, which resolves each child and builds the instance through the
 * private constructor. A layout without any one of these IDs fails in bind with an exception
 * naming that ID.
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

public final class PlailistChannelsLinItemBinding implements ViewBinding {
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

  private PlailistChannelsLinItemBinding(@NonNull LinearLayout rootView,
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
  public static PlailistChannelsLinItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlailistChannelsLinItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the root gets parent's layout parameters but stays
    // detached until the explicit addView. That call requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.plailist_channels_lin_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlailistChannelsLinItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id before searching, so a break leaves the missing ID behind
    // for the message. If imageFavorite and imageLogo are found but linearLayoutFavorite is not,
    // id equals R.id.linearLayoutFavorite at the break and textName is never searched for.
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

      // The root doubles as linearLayoutItem, so no ID lookup is done for it: findChildViewById
      // skips the view it is given. The cast assumes the layout's root is a LinearLayout and
      // throws ClassCastException otherwise.
      LinearLayout linearLayoutItem = (LinearLayout) rootView;

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      return new PlailistChannelsLinItemBinding((LinearLayout) rootView, imageFavorite, imageLogo,
          linearLayoutFavorite, linearLayoutItem, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
