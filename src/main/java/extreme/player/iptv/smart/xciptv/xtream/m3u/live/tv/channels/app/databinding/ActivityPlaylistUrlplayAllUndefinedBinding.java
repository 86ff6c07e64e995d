/*
 * Binds the views of a media-player activity layout (player surface, controller overlay,
 * brightness and sound seek bars, a channel-name label and a list) to typed, non-null fields so
 * that callers need no findViewById calls. Both inflate overloads create the view tree and hand it
 * to bind, which looks up every required child by its resource id and passes them all to the
 * private constructor. bind fails fast: the first child it cannot find stops the lookups, and a
 * NullPointerException naming that resource is thrown, so a returned binding always has every
 * field set. The root view is exposed twice, through getRoot and as rootContainer.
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
 * Each public field is final and filled once in the constructor, so a binding keeps pointing at
 * the views of the single tree it was built from; a second inflate or bind call creates a separate
 * tree and a separate binding.
 */
public final class ActivityPlaylistUrlplayAllUndefinedBinding implements ViewBinding {
  /**
   * Holds the root that bind received, cast to ConstraintLayout; getRoot returns it and it is the
   * same object as rootContainer.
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
   * Filled from the id player_view, not from an id spelled like the field name, so renaming the
   * field alone does not change the lookup in bind.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerListPlayer;

  /**
   * Not found by id: bind assigns the root itself here, so this field and rootView refer to the
   * same layout.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final SeekBar seekBarBrightness;

  @NonNull
  public final SeekBar seekBarSound;

  @NonNull
  public final TextView textNameChannelURL;

  private ActivityPlaylistUrlplayAllUndefinedBinding(@NonNull ConstraintLayout rootView,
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
    // Returns the root cast once in bind, so callers get a ConstraintLayout with no further cast,
    // for example to pass to setContentView.
    return rootView;
  }

  /**
   * Convenience overload for activities: with no parent the inflated views get no layout params
   * from a container, and nothing is attached.
   */
  @NonNull
  public static ActivityPlaylistUrlplayAllUndefinedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaylistUrlplayAllUndefinedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are resolved against it, while attachment
    // is always false here so that the root, not the parent, is what comes back and goes to bind.
    View root = inflater.inflate(R.layout.activity_playlist_urlplay_all_undefined, parent, false);
    // Attaching is done by hand after inflation, and only when the caller asks for it; either way
    // the same root is bound below.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that holds these ids, inflated here or elsewhere, but the root must be
   * a ConstraintLayout because it is cast below.
   */
  @NonNull
  public static ActivityPlaylistUrlplayAllUndefinedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // of the block so its resource name can be reported.
    int id;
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

      // The lookups run in the fixed order written here, so when several views are missing only
      // the first in this order is reported.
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

      // A cast rather than a lookup, so no missing-id check applies; a root of another type fails
      // with a ClassCastException instead of the missing-view error.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // Uses snake_case ids while the fields use camelCase, so each field name does not always
      // match the id it is read from.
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

      // Reached only when all twenty-three lookups returned a view; the root is cast again for the
      // rootView field and also passed as rootContainer.
      return new ActivityPlaylistUrlplayAllUndefinedBinding((ConstraintLayout) rootView,
          CustomControllerLayout, ImageLum, imageClose, imageExoNext, imageExoPrev,
          imageFavoriteUrl, imageList, imageLock, imageResize, imageScreenOrientation,
          imageSleepTimer, imageSound, imageVideoPlay, layoutBlocked, layoutClick,
          linearLayoutCenterMenu, linearLayoutTopMenu, playerView, progressBar, recyclerListPlayer,
          rootContainer, seekBarBrightness, seekBarSound, textNameChannelURL);
    }
    // id still holds the last id assigned before the break, which is the missing one; for example,
    // if only the lock icon is absent, the eighth lookup returns null and the message carries the
    // full name of R.id.imageLock in the form package:id/imageLock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
