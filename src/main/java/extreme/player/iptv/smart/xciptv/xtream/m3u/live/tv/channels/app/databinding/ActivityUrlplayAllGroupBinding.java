/*
 * Binds the views of the activity_urlplay_all_group layout to typed final fields, so callers reach
 * the player, its overlay controls, the channel list, both seek bars and the title text without
 * their own ID lookups. Control runs one way: either inflate method creates the layout and hands
 * its root to bind, or a caller passes an already inflated root to bind directly. bind resolves 23
 * child views by resource ID, stops at the first one it cannot find, and calls the private
 * constructor only on full success, so an instance never holds a null view. getRoot and
 * rootContainer both expose the bound root.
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
 * Instances hold references only: every public field is final and assigned once, and nothing here
 * changes a view's state, so visibility, listeners and content are left to the code using the
 * binding.
 */
public final class ActivityUrlplayAllGroupBinding implements ViewBinding {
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
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerListPlayer;
    /**
     * Not found by ID: bind fills it with the root view itself cast to ConstraintLayout, so it is
     * the same object that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final SeekBar seekBarBrightness;
    @NonNull
    public final SeekBar seekBarSound;
    @NonNull
    public final TextView textNameChannelURL;

    private ActivityUrlplayAllGroupBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout CustomControllerLayout, @NonNull ImageView ImageLum, @NonNull ImageView imageClose, @NonNull ImageView imageExoNext, @NonNull ImageView imageExoPrev, @NonNull ImageView imageFavoriteUrl, @NonNull ImageView imageList, @NonNull ImageView imageLock, @NonNull ImageView imageResize, @NonNull ImageView imageScreenOrientation, @NonNull ImageView imageSleepTimer, @NonNull ImageView imageSound, @NonNull ImageView imageVideoPlay, @NonNull LinearLayout layoutBlocked, @NonNull LinearLayout layoutClick, @NonNull LinearLayout linearLayoutCenterMenu, @NonNull LinearLayout linearLayoutTopMenu, @NonNull PlayerView playerView, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerListPlayer, @NonNull ConstraintLayout rootContainer, @NonNull SeekBar seekBarBrightness, @NonNull SeekBar seekBarSound, @NonNull TextView textNameChannelURL) {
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
        // Returns the view given to bind; after inflate it is the layout's top view, added to a
        // parent only when attachToParent was true.
        return rootView;
    }

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Shorthand with no parent and no attachment, so the root gets no layout parameters from a
     * container; the caller must place getRoot in a window or view itself, for example through
     * setContentView.
     */
    @NonNull
    public static ActivityUrlplayAllGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUrlplayAllGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater build layout parameters that fit it, while the
        // false flag keeps inflate returning the layout's own root instead of the parent;
        // attaching by hand below keeps that root as what bind receives.
        View root = inflater.inflate(R.layout.activity_urlplay_all_group, parent, false);
        // With attachToParent true, parent must not be null, because addView is called on it with
        // no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a root inflated elsewhere; it must be a ConstraintLayout or the casts below throw
     * ClassCastException, and each view it looks for must be found by
     * ViewBindings.findChildViewById beneath it.
     */
    @NonNull
    public static ActivityUrlplayAllGroupBinding bind(@NonNull View rootView) {
        // Looks up each required view in turn; the first one missing ends in an exception naming its ID.
        int id;
        // Labeled block: each break skips the return and falls to the throw below, with id still
        // set to the ID that failed. For example, if imageLock is absent, the block exits with id
        // equal to R.id.imageLock, and the message names that ID even when later views such as
        // imageSound are also absent, so the lookup order decides what is reported.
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

            // The ID player_view differs from the field name playerView, as do seek_bar_brightness
            // and seek_bar_sound below, so searching the layout for these three field names will
            // not find them.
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

            // The cast sits among the lookups rather than first, so a missing earlier view is
            // reported before a root of the wrong type; a wrong type throws here only after the 20
            // lookups above have passed.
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

            // Arguments follow the constructor's parameter order; many share a type, so two
            // ImageViews passed in swapped places would still compile and bind each field to the
            // other control.
            return new ActivityUrlplayAllGroupBinding((ConstraintLayout) rootView, CustomControllerLayout,
                    ImageLum, imageClose, imageExoNext, imageExoPrev, imageFavoriteUrl, imageList,
                    imageLock, imageResize, imageScreenOrientation, imageSleepTimer, imageSound,
                    imageVideoPlay, layoutBlocked, layoutClick, linearLayoutCenterMenu,
                    linearLayoutTopMenu, playerView, progressBar, recyclerListPlayer, rootContainer,
                    seekBarBrightness, seekBarSound, textNameChannelURL);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message is
        // readable; it throws Resources.NotFoundException instead if the ID is unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        // No binding is returned on this path; the exception leaves bind and, through it, either
        // inflate method, after any attachment to the parent has already happened.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
