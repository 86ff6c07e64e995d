/*
 * Gives typed access to the views of one camera_playlist_item layout: an image, an inner
 * LinearLayout and three text views under a LinearLayout root. inflate builds the tree and calls
 * bind, which looks up the five ids in a fixed order and throws a NullPointerException naming the
 * first one absent. The root is not checked by id; it is only cast to LinearLayout when the
 * binding is built.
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

public final class CameraPlaylistItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView imageZamok;
    /**
     * Found by id among the root's descendants, so it is a different view from the LinearLayout
     * root.
     */
    @NonNull
    public final LinearLayout linearLayoutItemPlaylist;
    @NonNull
    public final TextView nameTextView;
    @NonNull
    public final TextView textChannels;
    @NonNull
    public final TextView textNrChannels;

    private CameraPlaylistItemBinding(@NonNull LinearLayout rootView,
        @NonNull ImageView imageZamok, @NonNull LinearLayout linearLayoutItemPlaylist,
        @NonNull TextView nameTextView, @NonNull TextView textChannels,
        @NonNull TextView textNrChannels) {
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
    public static CameraPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only for layout parameters; the view is added to parent
     * afterwards and only when attachToParent is true, which then requires a non-null parent.
     */
    @NonNull
    public static CameraPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.camera_playlist_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout; the cast happens only after all five lookups succeed, so a
     * wrong root type shows up as ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static CameraPlaylistItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so the first missing view can be reported.
        int id;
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

            // With textChannels present and textNrChannels missing, id moves to
            // R.id.textNrChannels here and the error names that id.
            id = R.id.textNrChannels;
            TextView textNrChannels = ViewBindings.findChildViewById(rootView, id);
            if (textNrChannels == null) {
                break missingId;
            }

            return new CameraPlaylistItemBinding((LinearLayout) rootView, imageZamok,
                linearLayoutItemPlaylist, nameTextView, textChannels, textNrChannels);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
