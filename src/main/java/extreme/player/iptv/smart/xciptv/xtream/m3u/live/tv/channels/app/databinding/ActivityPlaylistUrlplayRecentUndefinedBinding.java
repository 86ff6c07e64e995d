/*
 * Gives typed access to the views of the activity_playlist_urlplay_recent_undefined layout: a
 * player view, control icons, seek bars, a list, a progress bar and a title text. Callers either
 * inflate the layout through an inflate overload or pass an already inflated root to bind. Both
 * paths end in bind, which finds each required child by ID and only then calls the private
 * constructor. A binding therefore exists only when every listed view was found, and because the
 * fields are final they keep pointing at the same view objects for the life of the binding. If a
 * required view is absent, bind throws instead of returning a partial binding.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class ActivityPlaylistUrlplayRecentUndefinedBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy and the value getRoot returns. It is the same object as
     * rootContainer, because bind passes the root, cast to ConstraintLayout, for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout CustomControllerLayout;

    @NonNull
    public final ImageView ImageLum;

    @NonNull
    public final ImageView imageClose;

    @NonNull
    public final ImageView imageExoNext;

    @NonNull
    public final ImageView imageExoPrev;

    @NonNull
    public final ImageView imageFavoriteUrl;

    @NonNull
    public final ImageView imageList;

    @NonNull
    public final ImageView imageLock;

    @NonNull
    public final ImageView imageResize;

    @NonNull
    public final ImageView imageScreenOrientation;

    @NonNull
    public final ImageView imageSleepTimer;

    @NonNull
    public final ImageView imageSound;

    @NonNull
    public final ImageView imageVideoPlay;

    @NonNull
    public final LinearLayout layoutBlocked;

    @NonNull
    public final LinearLayout layoutClick;

    @NonNull
    public final LinearLayout linearLayoutCenterMenu;

    @NonNull
    public final LinearLayout linearLayoutTopMenu;

    /**
     * Filled from R.id.player_view, whose ID spelling differs from this field name, so search the
     * layout for player_view when renaming it.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerListPlayer;

    /**
     * Not looked up by ID. bind sets it to the root view itself, so it and getRoot give the same
     * view.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    /**
     * Looked up by R.id.seek_bar_brightness. seekBarSound below is likewise looked up by
     * R.id.seek_bar_sound, so the layout IDs use underscores, not the field spelling.
     */
    @NonNull
    public final SeekBar seekBarBrightness;

    @NonNull
    public final SeekBar seekBarSound;

    @NonNull
    public final TextView textNameChannelURL;

    /**
     * Private so that bind is the only way to build one. It stores the views as bind found them
     * and checks nothing itself; the non-null guarantee comes from bind rejecting nulls first.
     */
    private ActivityPlaylistUrlplayRecentUndefinedBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout CustomControllerLayout, @NonNull ImageView ImageLum,
            @NonNull ImageView imageClose, @NonNull ImageView imageExoNext, @NonNull ImageView imageExoPrev,
            @NonNull ImageView imageFavoriteUrl, @NonNull ImageView imageList, @NonNull ImageView imageLock,
            @NonNull ImageView imageResize, @NonNull ImageView imageScreenOrientation,
            @NonNull ImageView imageSleepTimer, @NonNull ImageView imageSound, @NonNull ImageView imageVideoPlay,
            @NonNull LinearLayout layoutBlocked, @NonNull LinearLayout layoutClick,
            @NonNull LinearLayout linearLayoutCenterMenu, @NonNull LinearLayout linearLayoutTopMenu,
            @NonNull PlayerView playerView, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerListPlayer, @NonNull ConstraintLayout rootContainer,
            @NonNull SeekBar seekBarBrightness, @NonNull SeekBar seekBarSound, @NonNull TextView textNameChannelURL) {
        this.rootView = rootView;
        this.CustomControllerLayout = CustomControllerLayout;
        this.ImageLum = ImageLum;
        this.imageClose = imageClose;
        this.imageExoNext = imageExoNext;
        this.imageExoPrev = imageExoPrev;
        this.imageFavoriteUrl = imageFavoriteUrl;
        this.imageList = imageList;
        this.imageLock = imageLock;
        this.imageResize = imageResize;
        this.imageScreenOrientation = imageScreenOrientation;
        this.imageSleepTimer = imageSleepTimer;
        this.imageSound = imageSound;
        this.imageVideoPlay = imageVideoPlay;
        this.layoutBlocked = layoutBlocked;
        this.layoutClick = layoutClick;
        this.linearLayoutCenterMenu = linearLayoutCenterMenu;
        this.linearLayoutTopMenu = linearLayoutTopMenu;
        this.playerView = playerView;
        this.progressBar = progressBar;
        this.recyclerListPlayer = recyclerListPlayer;
        this.rootContainer = rootContainer;
        this.seekBarBrightness = seekBarBrightness;
        this.seekBarSound = seekBarSound;
        this.textNameChannelURL = textNameChannelURL;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attach, so the returned root is detached and has no layout
     * params from a parent.
     */
    @NonNull
    public static ActivityPlaylistUrlplayRecentUndefinedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlaylistUrlplayRecentUndefinedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater only so the root's layout attributes become params for
        // that parent type. Attach is passed as false here, and adding to the parent is done by
        // hand below.
        View root = inflater.inflate(R.layout.activity_playlist_urlplay_recent_undefined, parent, false);
        // When attachToParent is true the parent must be non-null, or addView is called on null
        // and throws NullPointerException. When it is false, a null parent is fine.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after addView, so if a view is missing the exception is thrown with the
        // root already added to the parent.
        return bind(root);
    }

    @NonNull
    public static ActivityPlaylistUrlplayRecentUndefinedBinding bind(@NonNull View rootView) {
        // Keeps the ID of the current lookup, so after a break it still names the view that was
        // not found.
        int id;
        // Each lookup in this labeled block either succeeds or breaks out to the error path after
        // the block. The return inside the block runs only when every lookup succeeds. Lookups run
        // in this fixed order, so when several views are missing, only the first one in this
        // sequence is reported.
        missingId: {
            id = R.id.CustomControllerLayout;
            ConstraintLayout CustomControllerLayout = ViewBindings.findChildViewById(rootView, id);
            if (CustomControllerLayout == null) {
                break missingId;
            }

            id = R.id.ImageLum;
            ImageView ImageLum = ViewBindings.findChildViewById(rootView, id);
            if (ImageLum == null) {
                break missingId;
            }

            id = R.id.imageClose;
            ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
            if (imageClose == null) {
                break missingId;
            }

            id = R.id.imageExoNext;
            ImageView imageExoNext = ViewBindings.findChildViewById(rootView, id);
            if (imageExoNext == null) {
                break missingId;
            }

            id = R.id.imageExoPrev;
            ImageView imageExoPrev = ViewBindings.findChildViewById(rootView, id);
            if (imageExoPrev == null) {
                break missingId;
            }

            id = R.id.imageFavoriteUrl;
            ImageView imageFavoriteUrl = ViewBindings.findChildViewById(rootView, id);
            if (imageFavoriteUrl == null) {
                break missingId;
            }

            id = R.id.imageList;
            ImageView imageList = ViewBindings.findChildViewById(rootView, id);
            if (imageList == null) {
                break missingId;
            }

            id = R.id.imageLock;
            ImageView imageLock = ViewBindings.findChildViewById(rootView, id);
            if (imageLock == null) {
                break missingId;
            }

            id = R.id.imageResize;
            ImageView imageResize = ViewBindings.findChildViewById(rootView, id);
            if (imageResize == null) {
                break missingId;
            }

            id = R.id.imageScreenOrientation;
            ImageView imageScreenOrientation = ViewBindings.findChildViewById(rootView, id);
            if (imageScreenOrientation == null) {
                break missingId;
            }

            id = R.id.imageSleepTimer;
            ImageView imageSleepTimer = ViewBindings.findChildViewById(rootView, id);
            if (imageSleepTimer == null) {
                break missingId;
            }

            id = R.id.imageSound;
            ImageView imageSound = ViewBindings.findChildViewById(rootView, id);
            if (imageSound == null) {
                break missingId;
            }

            id = R.id.imageVideoPlay;
            ImageView imageVideoPlay = ViewBindings.findChildViewById(rootView, id);
            if (imageVideoPlay == null) {
                break missingId;
            }

            id = R.id.layoutBlocked;
            LinearLayout layoutBlocked = ViewBindings.findChildViewById(rootView, id);
            if (layoutBlocked == null) {
                break missingId;
            }

            id = R.id.layoutClick;
            LinearLayout layoutClick = ViewBindings.findChildViewById(rootView, id);
            if (layoutClick == null) {
                break missingId;
            }

            id = R.id.linearLayoutCenterMenu;
            LinearLayout linearLayoutCenterMenu = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutCenterMenu == null) {
                break missingId;
            }

            id = R.id.linearLayoutTopMenu;
            LinearLayout linearLayoutTopMenu = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutTopMenu == null) {
                break missingId;
            }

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

            id = R.id.recyclerListPlayer;
            RecyclerView recyclerListPlayer = ViewBindings.findChildViewById(rootView, id);
            if (recyclerListPlayer == null) {
                break missingId;
            }

            // The container is the root itself. The child search does not match the root it starts
            // from, so the root is taken by a cast instead and cannot be reported missing.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.seek_bar_brightness;
            SeekBar seekBarBrightness = ViewBindings.findChildViewById(rootView, id);
            if (seekBarBrightness == null) {
                break missingId;
            }

            id = R.id.seek_bar_sound;
            SeekBar seekBarSound = ViewBindings.findChildViewById(rootView, id);
            if (seekBarSound == null) {
                break missingId;
            }

            id = R.id.textNameChannelURL;
            TextView textNameChannelURL = ViewBindings.findChildViewById(rootView, id);
            if (textNameChannelURL == null) {
                break missingId;
            }

            // Every argument has passed its null check by this point, which is what makes the
            // @NonNull field annotations hold.
            return new ActivityPlaylistUrlplayRecentUndefinedBinding((ConstraintLayout) rootView,
                    CustomControllerLayout, ImageLum, imageClose, imageExoNext, imageExoPrev, imageFavoriteUrl,
                    imageList, imageLock, imageResize, imageScreenOrientation, imageSleepTimer, imageSound,
                    imageVideoPlay, layoutBlocked, layoutClick, linearLayoutCenterMenu, linearLayoutTopMenu,
                    playerView, progressBar, recyclerListPlayer, rootContainer, seekBarBrightness, seekBarSound,
                    textNameChannelURL);
        }
        // Reached only through a break. For example, if imageClose is absent, id still equals
        // R.id.imageClose, and getResourceName returns a name of the form package:id/imageClose
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers are not forced to catch it, and a layout that lacks a
        // required view fails on its first bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
