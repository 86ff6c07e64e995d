/*
 * Binds the views of the activity_m3_ufile_playlists layout to typed fields: a back ImageView, a
 * RecyclerView and two TextViews under a root ConstraintLayout. Both inflate overloads end in
 * bind, which looks up each child by id in field order. It throws a NullPointerException naming
 * the first id it cannot find, so a constructed binding never holds a null view.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class ActivityM3UfilePlaylistsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled by bind with the root view itself, so it is the same ConstraintLayout that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView textAddPlaylist;

  @NonNull
  public final TextView textView16;

  private ActivityM3UfilePlaylistsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBack, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView textAddPlaylist,
      @NonNull TextView textView16) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.recyclerView = recyclerView;
    this.rootContainer = rootContainer;
    this.textAddPlaylist = textAddPlaylist;
    this.textView16 = textView16;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityM3UfilePlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityM3UfilePlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is this layout's root. A true
    // attachToParent then adds it by hand, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_m3_ufile_playlists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityM3UfilePlaylistsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the missing view. Example: if
    // textAddPlaylist is absent, imageBack and recyclerView were found and textView16 is never
    // searched for.
    missingId: {
      id = R.id.imageBack;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No lookup here; the cast throws ClassCastException when the given root is not a
      // ConstraintLayout.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.textAddPlaylist;
      TextView textAddPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (textAddPlaylist == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      return new ActivityM3UfilePlaylistsBinding((ConstraintLayout) rootView, imageBack, recyclerView,
          rootContainer, textAddPlaylist, textView16);
    }
    // Converts the failed id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
