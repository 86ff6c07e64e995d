/*
 * Binds one url_m3u_playlist_item row, whose root is a LinearLayout, to final fields for its zamok
 * image, inner item layout and four text views, among them the host and the channel count. inflate
 * creates the layout and passes its root to bind. bind resolves the six children by ID in a fixed
 * order and builds the instance through the private constructor, throwing if any of them is
 * absent.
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

public final class UrlM3uPlaylistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageZamok;

  @NonNull
  public final LinearLayout linearLayoutItemPlaylist;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView textChannels;

  @NonNull
  public final TextView textHost;

  @NonNull
  public final TextView textNrChannels;

  private UrlM3uPlaylistItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageZamok,
      @NonNull LinearLayout linearLayoutItemPlaylist, @NonNull TextView nameTextView,
      @NonNull TextView textChannels, @NonNull TextView textHost,
      @NonNull TextView textNrChannels) {
    this.rootView = rootView;
    this.imageZamok = imageZamok;
    this.linearLayoutItemPlaylist = linearLayoutItemPlaylist;
    this.nameTextView = nameTextView;
    this.textChannels = textChannels;
    this.textHost = textHost;
    this.textNrChannels = textNrChannels;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UrlM3uPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UrlM3uPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but never attached by the inflater, so it receives
    // parent's layout parameters. Attaching is left to addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.url_m3u_playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrlM3uPlaylistItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so the break leaves it at the child that could not be
    // found. With imageZamok and linearLayoutItemPlaylist present but nameTextView absent, the
    // message names nameTextView and textChannels, textHost and textNrChannels are never searched
    // for.
    missingId: {
      id = R.id.imageZamok;
      ImageView imageZamok = ViewBindings.findChildViewById(rootView, id);
      if (imageZamok == null) {
        break missingId;
      }

      id = R.id.linearLayoutItemPlaylist;
      LinearLayout linearLayoutItemPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutItemPlaylist == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.textChannels;
      TextView textChannels = ViewBindings.findChildViewById(rootView, id);
      if (textChannels == null) {
        break missingId;
      }

      id = R.id.textHost;
      TextView textHost = ViewBindings.findChildViewById(rootView, id);
      if (textHost == null) {
        break missingId;
      }

      id = R.id.textNrChannels;
      TextView textNrChannels = ViewBindings.findChildViewById(rootView, id);
      if (textNrChannels == null) {
        break missingId;
      }

      // Reaching this line means all six lookups returned non-null views. The cast still requires
      // the root itself to be a LinearLayout.
      return new UrlM3uPlaylistItemBinding((LinearLayout) rootView, imageZamok,
          linearLayoutItemPlaylist, nameTextView, textChannels, textHost, textNrChannels);
    }
    // The resource name of the first missing ID goes into the message, which makes a mismatch
    // between this class and the layout file easy to trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
