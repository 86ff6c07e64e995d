/*
 * Collects the views of one playlist_item row into final typed fields: the icon, the option image,
 * the zamok image, the inner item layout and the three text views. Callers obtain an instance from
 * inflate, which creates the layout and delegates to bind, or from bind on a root inflated
 * elsewhere. bind checks all seven children and reaches the private constructor only when every
 * one is present, so no field of a returned binding is null.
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

public final class PlaylistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView imageOption;

  @NonNull
  public final LinearLayout linearLayoutItemPlaylist;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView textChannels;

  @NonNull
  public final TextView textNrChannels;

  @NonNull
  public final ImageView zamok;

  private PlaylistItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImageView,
      @NonNull ImageView imageOption, @NonNull LinearLayout linearLayoutItemPlaylist,
      @NonNull TextView nameTextView, @NonNull TextView textChannels,
      @NonNull TextView textNrChannels, @NonNull ImageView zamok) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.imageOption = imageOption;
    this.linearLayoutItemPlaylist = linearLayoutItemPlaylist;
    this.nameTextView = nameTextView;
    this.textChannels = textChannels;
    this.textNrChannels = textNrChannels;
    this.zamok = zamok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent forced to false still sizes the root from parent's layout
    // parameters. The later addView performs the attach, so a null parent must come with
    // attachToParent false.
    View root = inflater.inflate(R.layout.playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistItemBinding bind(@NonNull View rootView) {
    int id;
    // All seven children, including linearLayoutItemPlaylist, are descendants found by ID; none is
    // the root. The labelled block exits at the first null with id set to that child's ID. If
    // iconImageView is present but imageOption is absent, the error names imageOption and the
    // remaining five lookups are skipped.
    missingId: {
      id = R.id.iconImageView;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.imageOption;
      ImageView imageOption = ViewBindings.findChildViewById(rootView, id);
      if (imageOption == null) {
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

      id = R.id.zamok;
      ImageView zamok = ViewBindings.findChildViewById(rootView, id);
      if (zamok == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout whose root is another view type fails
      // with ClassCastException even when every child ID exists.
      return new PlaylistItemBinding((LinearLayout) rootView, iconImageView, imageOption,
          linearLayoutItemPlaylist, nameTextView, textChannels, textNrChannels, zamok);
    }
    // The numeric ID is converted to its resource name so the thrown message identifies which
    // child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
