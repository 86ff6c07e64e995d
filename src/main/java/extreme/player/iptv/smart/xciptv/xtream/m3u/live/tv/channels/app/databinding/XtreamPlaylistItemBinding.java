/*
 * Holds typed references to the views of one xtream_playlist_item row: the host, user-name and
 * zamok images, the inner item layout, and text views for the name, channels, host, channel count
 * and user name. The inflate overloads inflate the layout and pass the root to bind. bind locates
 * the nine children by ID in a fixed order and builds the instance through the private constructor
 * only if all are present, otherwise it throws.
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

public final class XtreamPlaylistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageHost;

  @NonNull
  public final ImageView imageUserName;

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

  @NonNull
  public final TextView textUsername;

  private XtreamPlaylistItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageHost,
      @NonNull ImageView imageUserName, @NonNull ImageView imageZamok,
      @NonNull LinearLayout linearLayoutItemPlaylist, @NonNull TextView nameTextView,
      @NonNull TextView textChannels, @NonNull TextView textHost, @NonNull TextView textNrChannels,
      @NonNull TextView textUsername) {
    this.rootView = rootView;
    this.imageHost = imageHost;
    this.imageUserName = imageUserName;
    this.imageZamok = imageZamok;
    this.linearLayoutItemPlaylist = linearLayoutItemPlaylist;
    this.nameTextView = nameTextView;
    this.textChannels = textChannels;
    this.textHost = textHost;
    this.textNrChannels = textNrChannels;
    this.textUsername = textUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XtreamPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XtreamPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach, so parent supplies the root's layout parameters and
    // nothing more. Attaching is done explicitly through addView, which fails if parent is null
    // while attachToParent is true.
    View root = inflater.inflate(R.layout.xtream_playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XtreamPlaylistItemBinding bind(@NonNull View rootView) {
    int id;
    // Each of the nine lookups first stores its ID in id, so leaving the block early keeps the ID
    // of the first missing child. For example, if imageHost, imageUserName and imageZamok are
    // found but linearLayoutItemPlaylist is not, id is R.id.linearLayoutItemPlaylist and the five
    // text-view lookups never run. The search covers descendants of rootView only, which is why
    // the root is not among them.
    missingId: {
      id = R.id.imageHost;
      ImageView imageHost = ViewBindings.findChildViewById(rootView, id);
      if (imageHost == null) {
        break missingId;
      }

      id = R.id.imageUserName;
      ImageView imageUserName = ViewBindings.findChildViewById(rootView, id);
      if (imageUserName == null) {
        break missingId;
      }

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

      id = R.id.textUsername;
      TextView textUsername = ViewBindings.findChildViewById(rootView, id);
      if (textUsername == null) {
        break missingId;
      }

      // All nine children were found. The root is cast to LinearLayout, which throws
      // ClassCastException if the layout's root is another view type.
      return new XtreamPlaylistItemBinding((LinearLayout) rootView, imageHost, imageUserName,
          imageZamok, linearLayoutItemPlaylist, nameTextView, textChannels, textHost, textNrChannels,
          textUsername);
    }
    // Only the first missing ID is reported, even when several are absent. The exception type is
    // NullPointerException, so a caller that catches that type will also catch this layout
    // mismatch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
