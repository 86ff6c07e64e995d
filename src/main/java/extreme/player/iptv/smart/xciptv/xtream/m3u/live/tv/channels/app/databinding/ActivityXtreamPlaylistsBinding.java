/*
 * Gives typed access to an image, a RecyclerView and two text views of the
 * activity_xtream_playlists layout, all under a ConstraintLayout root. Callers inflate through
 * either inflate method, which delegates to bind, or call bind on an existing tree. bind checks
 * imageBack, recyclerView, textAddPlaylist and textView16 in that order and throws a
 * NullPointerException naming the first absent id, so a returned binding has all fields set.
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

public final class ActivityXtreamPlaylistsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView imageBack;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final TextView textAddPlaylist;
    @NonNull
    public final TextView textView16;

    /**
     * Only bind calls this private constructor, after every lookup succeeded; it checks nothing
     * itself.
     */
    private ActivityXtreamPlaylistsBinding(@NonNull ConstraintLayout rootView,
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

    /**
     * Without a parent the root's layout_ attributes from the XML have no container to resolve
     * against; the three-argument form is needed for that.
     */
    @NonNull
    public static ActivityXtreamPlaylistsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityXtreamPlaylistsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_xtream_playlists, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityXtreamPlaylistsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so the first missing view can be reported.
        int id;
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

            // The root is cast, not looked up, because the child lookups never match the root
            // view; rootContainer and rootView are thus one object.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.textAddPlaylist;
            TextView textAddPlaylist = ViewBindings.findChildViewById(rootView, id);
            if (textAddPlaylist == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                // textView16 is the last check, so it is reported only when the other three views
                // are all present.
                break missingId;
            }

            return new ActivityXtreamPlaylistsBinding((ConstraintLayout) rootView, imageBack,
                recyclerView, rootContainer, textAddPlaylist, textView16);
        }
        // Only a break reaches here; the resolved name has the form package:id/entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
