/*
 * Holds typed references to the views of the activity_urlplay_favorites_group layout, so callers
 * read fields instead of looking views up by id. The two inflate methods build the view tree and
 * both end in bind, which can also be called on a tree built elsewhere. bind resolves the ids one
 * after another in a fixed order and throws a NullPointerException naming the first id it cannot
 * find, so a returned binding has every field set. All fields are final and are assigned once in
 * the private constructor, which bind calls only after the last lookup succeeds.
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

public final class ActivityUrlplayFavoritesGroupBinding implements ViewBinding {
    /**
     * Same object as rootContainer, typed as ConstraintLayout because bind casts the root to that
     * type; getRoot returns it.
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
    @NonNull
    public final PlayerView playerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerListPlayer;
    /**
     * Filled by casting the root rather than by an id lookup, so it always refers to the same view
     * as rootView.
     */
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final SeekBar seekBarBrightness;
    @NonNull
    public final SeekBar seekBarSound;
    @NonNull
    public final TextView textNameChannelURL;

    /**
     * Only bind calls this private constructor, and only after every lookup returned a view; it
     * does no checking itself, so the non-null annotations rely on bind.
     */
    private ActivityUrlplayFavoritesGroupBinding(@NonNull ConstraintLayout rootView,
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
     * Passes no parent, so the root's layout_ attributes have no container to be resolved against;
     * use the three-argument form when a parent is known.
     */
    @NonNull
    public static ActivityUrlplayFavoritesGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUrlplayFavoritesGroupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater for layout parameters while attachment is forced
        // off, so adding the view is left to the step below.
        View root = inflater.inflate(R.layout.activity_urlplay_favorites_group, parent, false);
        // Passing true requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the optional attach, so when a view is missing the root has already
        // been added to parent before the exception is thrown.
        return bind(root);
    }

    /**
     * Also usable on a tree inflated elsewhere from this layout; the root must be a
     * ConstraintLayout, otherwise the cast after the lookups throws ClassCastException rather than
     * the missing-view error.
     */
    @NonNull
    public static ActivityUrlplayFavoritesGroupBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so the first missing view can be reported.
        int id;
        // Every failed lookup breaks out of this block with id still holding the searched id, and
        // the success path returns from inside it, so the code after the block runs only on
        // failure.
        missingId: {
            id = R.id.CustomControllerLayout;
            // findChildViewById searches the root's descendants, never the root itself, and
            // returns null when no descendant has the id.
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
            // Lookups run in this fixed order, so with imageClose and imageLock both absent the
            // method stops here and the message names only imageClose.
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

            // The id searched is player_view while the field is playerView, so a text search for
            // one spelling misses the other.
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

            // The root is cast rather than looked up because the child lookups never match the
            // root view; this cast leaves id unchanged, so a ClassCastException here is not
            // reported as a missing id.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            // Like player_view above, the searched ids seek_bar_brightness and seek_bar_sound
            // differ in spelling from their fields.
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

            // Last check, so textNameChannelURL is reported only when all the views before it were
            // found.
            id = R.id.textNameChannelURL;
            TextView textNameChannelURL = ViewBindings.findChildViewById(rootView, id);
            if (textNameChannelURL == null) {
                break missingId;
            }

            // rootView and rootContainer receive the same cast object, so both fields point at one
            // view.
            return new ActivityUrlplayFavoritesGroupBinding((ConstraintLayout) rootView,
                CustomControllerLayout, ImageLum, imageClose, imageExoNext, imageExoPrev,
                imageFavoriteUrl, imageList, imageLock, imageResize, imageScreenOrientation,
                imageSleepTimer, imageSound, imageVideoPlay, layoutBlocked, layoutClick,
                linearLayoutCenterMenu, linearLayoutTopMenu, playerView, progressBar,
                recyclerListPlayer, rootContainer, seekBarBrightness, seekBarSound,
                textNameChannelURL);
        }
        // getResourceName gives the name in package:type/entry form, for example one ending in
        // id/imageClose when that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException here signals a layout lacking a required id, not a null argument.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
