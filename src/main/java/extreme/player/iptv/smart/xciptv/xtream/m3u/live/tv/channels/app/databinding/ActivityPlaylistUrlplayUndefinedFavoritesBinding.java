/*
 * Binds the activity_playlist_urlplay_undefined_favorites layout, exposing its player view,
 * control icons, menus, seek bars, list, progress bar and title text as typed final fields. Both
 * inflate overloads create the view tree and pass its root to bind, which callers may also use
 * directly on a tree they inflated themselves. bind resolves each required child by ID in a fixed
 * order and constructs the binding only after all are found. A missing child turns into an
 * exception naming its resource ID, so a binding object is never left with an unset field.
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

public final class ActivityPlaylistUrlplayUndefinedFavoritesBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind passes the same root, cast to ConstraintLayout, for this
     * field and for rootContainer, so both refer to one view.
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
     * Bound from R.id.player_view, not an ID spelled like the field, so look for player_view when
     * editing the layout.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerListPlayer;

    /**
     * Set to the root itself rather than found by ID, so it is always present whenever the binding
     * exists.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    /**
     * Bound from R.id.seek_bar_brightness. The sound seek bar uses R.id.seek_bar_sound, so the
     * layout IDs use underscores unlike these field names.
     */
    @NonNull
    public final SeekBar seekBarBrightness;

    @NonNull
    public final SeekBar seekBarSound;

    @NonNull
    public final TextView textNameChannelURL;

    /**
     * Reachable only through bind. It assigns the views without checking them, so the null checks
     * in bind are what keep these fields non-null.
     */
    private ActivityPlaylistUrlplayUndefinedFavoritesBinding(@NonNull ConstraintLayout rootView,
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
     * Delegates with a null parent and no attaching, giving a root that has no parent and no
     * parent-derived layout params.
     */
    @NonNull
    public static ActivityPlaylistUrlplayUndefinedFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlaylistUrlplayUndefinedFavoritesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater build layout params matching that
        // parent without adding the view. The optional add happens explicitly below.
        View root = inflater.inflate(R.layout.activity_playlist_urlplay_undefined_favorites, parent, false);
        // A true attachToParent with a null parent makes addView run on null and throw
        // NullPointerException. A false flag tolerates a null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already in the parent when bind runs, so a missing view throws after the add
        // has taken effect.
        return bind(root);
    }

    @NonNull
    public static ActivityPlaylistUrlplayUndefinedFavoritesBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so when a lookup fails it names exactly the view that was
        // not found.
        int id;
        // A failed lookup breaks out of this labeled block, skipping the return and falling
        // through to the exception. Because lookups happen in a fixed order, if several views are
        // absent only the earliest in this order appears in the message.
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

            // The root cannot be found by the child search, which only looks below the view it
            // starts from, so it is cast directly and never reported missing.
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

            // All values passed here have been null-checked, so the new binding meets its @NonNull
            // field contract.
            return new ActivityPlaylistUrlplayUndefinedFavoritesBinding((ConstraintLayout) rootView,
                    CustomControllerLayout, ImageLum, imageClose, imageExoNext, imageExoPrev, imageFavoriteUrl,
                    imageList, imageLock, imageResize, imageScreenOrientation, imageSleepTimer, imageSound,
                    imageVideoPlay, layoutBlocked, layoutClick, linearLayoutCenterMenu, linearLayoutTopMenu,
                    playerView, progressBar, recyclerListPlayer, rootContainer, seekBarBrightness, seekBarSound,
                    textNameChannelURL);
        }
        // Runs only after a break. For example, with layoutClick missing, id stays
        // R.id.layoutClick, and getResourceName yields a name like package:id/layoutClick for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown unchecked, so callers are not made to handle it, and a layout without a required
        // view fails as soon as it is bound.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
