/*
 * Binds the views of the activity_playlist_play_video layout to typed, public final fields, so
 * callers can reach each view without doing their own lookups. A caller either inflates the layout
 * through one of the two inflate methods or passes an already inflated root to bind. Both paths
 * end in bind, which finds every required child by id and then calls the private constructor once.
 * If any required view is absent, bind throws instead of returning a partial object, so every
 * field of a returned binding is set. getRoot returns the root ConstraintLayout that the fields
 * were found under.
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
 * Holds one reference per looked-up child plus the root. All fields are final and assigned once in
 * the private constructor, so instances can only come from bind and never change afterwards.
 */
public final class ActivityPlaylistPlayVideoBinding implements ViewBinding {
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
     * Found under the resource id player_view, not playerView; search the layout file by that id
     * when changing this view.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerListPlayer;

    /**
     * Refers to the root view itself, not to a child. bind casts the root rather than searching
     * for an id, so this field and getRoot return the same object.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    /**
     * Looked up by the id seek_bar_brightness; seekBarSound below likewise uses seek_bar_sound.
     */
    @NonNull
    public final SeekBar seekBarBrightness;

    @NonNull
    public final SeekBar seekBarSound;

    @NonNull
    public final TextView textNameChannelURL;

    /**
     * Kept private and exposed only through getRoot; it holds the same view as rootContainer.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Only stores its arguments and does no checks of its own, because bind has already confirmed
     * that every lookup returned a view.
     */
    private ActivityPlaylistPlayVideoBinding(@NonNull ConstraintLayout rootView,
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
     * Inflates with no parent, so the root gets no layout parameters from a container and is
     * attached to nothing; whoever calls this must place the returned root in the view hierarchy.
     */
    @NonNull
    public static ActivityPlaylistPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always passes false to the inflater and adds the root itself when attachToParent is true. A
     * non-null parent is still used to build the root's layout parameters. A true attachToParent
     * needs a non-null parent, since addView is called on it directly.
     */
    @NonNull
    public static ActivityPlaylistPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_playlist_play_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView. So if a required view is missing, the exception is
        // thrown while the root is already attached to parent.
        return bind(root);
    }

    /**
     * Expects rootView to be the root of this layout. The root is cast to ConstraintLayout, and
     * each child id must be found beneath it; any other root fails with an exception.
     */
    @NonNull
    public static ActivityPlaylistPlayVideoBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message below.
        int id;
        missingId: {
            // Ids are checked in this fixed order, and the first absent one ends the search. When
            // several views are missing, only the earliest in this order is reported, and the
            // lookups after it are never attempted.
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

            // The root itself becomes rootContainer, with no lookup and no change to id. Because
            // the cast sits between lookups, a root of another type fails here with
            // ClassCastException rather than with a missing-id error.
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

            // Reached only when all lookups succeeded. The root is cast again for the private
            // rootView field, which gives getRoot and rootContainer the same object.
            return new ActivityPlaylistPlayVideoBinding((ConstraintLayout) rootView,
                    CustomControllerLayout, ImageLum, imageClose, imageExoNext, imageExoPrev,
                    imageFavoriteUrl, imageList, imageLock, imageResize, imageScreenOrientation,
                    imageSleepTimer, imageSound, imageVideoPlay, layoutBlocked, layoutClick,
                    linearLayoutCenterMenu, linearLayoutTopMenu, playerView, progressBar,
                    recyclerListPlayer, rootContainer, seekBarBrightness, seekBarSound,
                    textNameChannelURL);
        }
        // id still holds the value assigned just before the failed lookup, and getResourceName
        // turns it into the full resource name. For example, if imageLock is not found, id is
        // R.id.imageLock and the message ends with the name in package:id/imageLock form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
