/*
 * Binds the children of the activity_playlist_urlplay_all layout to typed fields. The two inflate
 * methods create the view tree, and bind resolves every required child by id. A binding is only
 * constructed once all 22 child lookups have succeeded. Otherwise bind throws a
 * NullPointerException that names the first id it could not find. The root view is kept twice, as
 * the public rootContainer field and as the private field behind getRoot, and both refer to the
 * same ConstraintLayout.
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

/**
 * Instances are immutable holders of view references. The constructor is private, so bind is the
 * single entry point that guarantees every field is non-null.
 */
public final class ActivityPlaylistUrlplayAllBinding implements ViewBinding {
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
     * Resolved from the id player_view; the Java field name is derived from it and differs in
     * spelling.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerListPlayer;

    /**
     * Not a separate child view: bind assigns the cast root here, so it is the object getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    /**
     * Resolved from seek_bar_brightness, and seekBarSound from seek_bar_sound; both field names
     * are converted from those ids.
     */
    @NonNull
    public final SeekBar seekBarBrightness;

    @NonNull
    public final SeekBar seekBarSound;

    @NonNull
    public final TextView textNameChannelURL;

    /**
     * The root returned by getRoot. It holds the same view as rootContainer.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Assigns each argument to its field without validating it, relying on bind to have rejected
     * missing views first.
     */
    private ActivityPlaylistUrlplayAllBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout CustomControllerLayout, @NonNull ImageView ImageLum,
            @NonNull ImageView imageClose, @NonNull ImageView imageExoNext,
            @NonNull ImageView imageExoPrev, @NonNull ImageView imageFavoriteUrl,
            @NonNull ImageView imageList, @NonNull ImageView imageLock, @NonNull ImageView imageResize,
            @NonNull ImageView imageScreenOrientation, @NonNull ImageView imageSleepTimer,
            @NonNull ImageView imageSound, @NonNull ImageView imageVideoPlay,
            @NonNull LinearLayout layoutBlocked, @NonNull LinearLayout layoutClick,
            @NonNull LinearLayout linearLayoutCenterMenu, @NonNull LinearLayout linearLayoutTopMenu,
            @NonNull PlayerView playerView, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerListPlayer, @NonNull ConstraintLayout rootContainer,
            @NonNull SeekBar seekBarBrightness, @NonNull SeekBar seekBarSound,
            @NonNull TextView textNameChannelURL) {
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
     * Uses no parent and never attaches the root, so the view has no container-provided layout
     * parameters until the caller adds it somewhere.
     */
    @NonNull
    public static ActivityPlaylistUrlplayAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes parent to the inflater only so that the root's layout parameters are generated from
     * it. Attaching happens here through addView, and only when attachToParent is true, which then
     * requires a non-null parent.
     */
    @NonNull
    public static ActivityPlaylistUrlplayAllBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_playlist_urlplay_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Called after any addView, so a failure in bind leaves the root already added to parent.
        return bind(root);
    }

    /**
     * Works on any view inflated from this layout. The root must be a ConstraintLayout for the
     * cast, and all required ids must exist as descendants.
     */
    @NonNull
    public static ActivityPlaylistUrlplayAllBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message below.
        int id;
        missingId: {
            // Lookups run top to bottom. The first null result breaks out of the block with id
            // naming that view, so a layout with several missing views reports only the first in
            // this sequence.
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

            // Uses the root directly instead of a lookup, so id keeps the previous value. If the
            // root is not a ConstraintLayout, the cast throws ClassCastException here, before the
            // seek bar and text lookups run.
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

            // Runs only after every lookup succeeded. The root is cast once more for the private
            // rootView field, so rootView and rootContainer end up referring to the same object.
            return new ActivityPlaylistUrlplayAllBinding((ConstraintLayout) rootView,
                    CustomControllerLayout, ImageLum, imageClose, imageExoNext, imageExoPrev,
                    imageFavoriteUrl, imageList, imageLock, imageResize, imageScreenOrientation,
                    imageSleepTimer, imageSound, imageVideoPlay, layoutBlocked, layoutClick,
                    linearLayoutCenterMenu, linearLayoutTopMenu, playerView, progressBar,
                    recyclerListPlayer, rootContainer, seekBarBrightness, seekBarSound,
                    textNameChannelURL);
        }
        // Converts the last id assigned before the break into its resource name for the message.
        // For example, a missing seek_bar_sound leaves id at R.id.seek_bar_sound, and the message
        // ends with that entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
