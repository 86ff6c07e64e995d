/*
 * Binds the views of the activity_m3u_url_playlists layout to typed fields: a back ImageView, a
 * RecyclerView and two TextViews inside a root ConstraintLayout. Inflation always goes through
 * bind. bind resolves the children by id in a fixed order and aborts with a NullPointerException
 * carrying the name of the first id it cannot resolve, so every field of a built instance is
 * non-null.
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

public final class ActivityM3uUrlPlaylistsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not looked up as a child; bind assigns the root view itself, so this and rootView are the same
   * object.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView textAddPlaylist;

  @NonNull
  public final TextView textView16;

  private ActivityM3uUrlPlaylistsBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityM3uUrlPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityM3uUrlPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root. When
    // attachToParent is true, the root is added with parent.addView, so parent must not be null in
    // that case.
    View root = inflater.inflate(R.layout.activity_m3u_url_playlists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityM3uUrlPlaylistsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is reassigned just before each search, a break leaves the id of the view that was
    // missing. Example: if R.id.recyclerView is not in the layout, imageBack was already found and
    // the later lookups are skipped.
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

      // The cast fails with ClassCastException if bind is handed a root that is not a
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

      return new ActivityM3uUrlPlaylistsBinding((ConstraintLayout) rootView, imageBack, recyclerView,
          rootContainer, textAddPlaylist, textView16);
    }
    // Maps the missing id back to its full resource name so the exception text names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
