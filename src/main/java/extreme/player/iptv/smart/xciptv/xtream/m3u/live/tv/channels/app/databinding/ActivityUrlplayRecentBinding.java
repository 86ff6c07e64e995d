/*
 * Gives typed access to the player view, progress bar and root of the activity_urlplay_recent
 * layout. The inflate methods build the tree and hand it to bind, which looks up player_view and
 * then progressBar and throws a NullPointerException naming the first one absent. The root itself
 * is not looked up but cast, so the layout's top element must be a ConstraintLayout.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class ActivityUrlplayRecentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ConstraintLayout rootContainer;

    private ActivityUrlplayRecentBinding(@NonNull ConstraintLayout rootView,
        @NonNull PlayerView playerView, @NonNull ProgressBar progressBar,
        @NonNull ConstraintLayout rootContainer) {
        this.rootView = rootView;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUrlplayRecentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUrlplayRecentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent supply layout parameters; the add
        // below happens only when requested, and then parent must not be null.
        View root = inflater.inflate(R.layout.activity_urlplay_recent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUrlplayRecentBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so the first missing view can be reported.
        int id;
        missingId: {
            id = R.id.player_view;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // rootContainer and rootView end up as the same object, both taken from a cast of the
            // root, since the child lookups never match the root view.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            return new ActivityUrlplayRecentBinding((ConstraintLayout) rootView, playerView,
                progressBar, rootContainer);
        }
        // Reached only after a break, with id holding the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
