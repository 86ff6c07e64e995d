/*
 * Binds the m3u_file_playlist_item layout to typed fields: an image view, an inner LinearLayout
 * and three text views, held under a LinearLayout root. inflate produces the tree without
 * attaching it, optionally adds it to a parent, then calls bind. bind searches for each child by
 * id in a fixed order. If any child is missing, bind throws a NullPointerException naming it.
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

public final class M3uFilePlaylistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageZamok;

  /**
   * Unlike the item layouts whose item container is the root, this one is a real child found by
   * id, so a distinct view from getRoot.
   */
  @NonNull
  public final LinearLayout linearLayoutItemPlaylist;

  /**
   * Found by the nameTextView id; bind fails if the layout lacks it.
   */
  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView textChannels;

  @NonNull
  public final TextView textNrChannels;

  private M3uFilePlaylistItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageZamok,
      @NonNull LinearLayout linearLayoutItemPlaylist, @NonNull TextView nameTextView,
      @NonNull TextView textChannels, @NonNull TextView textNrChannels) {
    this.rootView = rootView;
    this.imageZamok = imageZamok;
    this.linearLayoutItemPlaylist = linearLayoutItemPlaylist;
    this.nameTextView = nameTextView;
    this.textChannels = textChannels;
    this.textNrChannels = textNrChannels;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static M3uFilePlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the caller decides where the row goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static M3uFilePlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the row itself; with attachToParent true,
    // a null parent causes addView to fail.
    View root = inflater.inflate(R.layout.m3u_file_playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static M3uFilePlaylistItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so after a break it names the first missing view in this
    // order: imageZamok, linearLayoutItemPlaylist, nameTextView, textChannels, textNrChannels.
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

      id = R.id.textNrChannels;
      TextView textNrChannels = ViewBindings.findChildViewById(rootView, id);
      if (textNrChannels == null) {
        break missingId;
      }

      // Only reached when all five lookups succeeded. The root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new M3uFilePlaylistItemBinding((LinearLayout) rootView, imageZamok,
          linearLayoutItemPlaylist, nameTextView, textChannels, textNrChannels);
    }
    // The message carries the resource name of the id that failed, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
