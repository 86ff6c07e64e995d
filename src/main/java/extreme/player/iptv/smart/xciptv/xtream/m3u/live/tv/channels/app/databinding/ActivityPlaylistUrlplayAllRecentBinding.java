/*
 * Bundles typed references to the views of the activity_playlist_urlplay_all_recent layout so an
 * activity can drive the player, its overlay icons, the two seek bars, the list and the name text
 * without repeated lookups. It declares the same fields in the same lookup order as the favorites
 * binding; only the inflated layout differs. inflate creates the tree and forwards the root to
 * bind. bind checks 23 required ids in sequence and either builds an immutable binding or throws
 * on the first id it cannot find. The root must be a ConstraintLayout and is exposed both through
 * getRoot and as rootContainer.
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

public final class ActivityPlaylistUrlplayAllRecentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores this same instance in rootContainer as well.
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
   * Bound from the layout id player_view rather than an id spelled like this field.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerListPlayer;

  /**
   * Set from the root view itself instead of a child lookup, so its presence is never checked
   * against the missing-id path.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final SeekBar seekBarBrightness;

  /**
   * Bound from the id seek_bar_sound, just as seekBarBrightness comes from seek_bar_brightness.
   */
  @NonNull
  public final SeekBar seekBarSound;

  @NonNull
  public final TextView textNameChannelURL;

  /**
   * Private, so the only way to obtain an instance is bind, which calls this only after all 23
   * lookups succeed. Parameters are positional and many share the type ImageView, so the call in
   * bind must list them in exactly this order.
   */
  private ActivityPlaylistUrlplayAllRecentBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static ActivityPlaylistUrlplayAllRecentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a screen root: no parent is given and nothing is attached, so the
    // caller installs getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaylistUrlplayAllRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root, which bind
    // expects. When parent is non-null it is used only to build the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_playlist_urlplay_all_recent, parent, false);
    if (attachToParent) {
      // Adds the root by hand when requested; this requires parent to be non-null, since a null
      // parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    // Called after any attachment, so if a view is missing the exception comes while the root is
    // already in the parent.
    return bind(root);
  }

  /**
   * Can also wrap a tree inflated some other way, provided the root is a ConstraintLayout and
   * holds every required id. Checks stop at the first absent id, so only that one is named. If
   * layoutClick and textNameChannelURL were both gone, the message would name layoutClick, which
   * is checked first.
   */
  @NonNull
  public static ActivityPlaylistUrlplayAllRecentBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id, which is reported below.
    int id;
    // Each failed check breaks out of this block to the reporting code below it; success leaves
    // through the return at its end.
    missingId: {
      id = R.id.CustomControllerLayout;
      // The generic return type of findChildViewById is fixed by this variable's type. A view of a
      // different class under this id raises ClassCastException here rather than taking the break.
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

      // The root is cast directly with no null check, so a non-ConstraintLayout root throws
      // ClassCastException after the first 20 lookups have already passed.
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

      // rootView is cast once more here, so rootView and rootContainer end up as the same object.
      return new ActivityPlaylistUrlplayAllRecentBinding((ConstraintLayout) rootView,
          CustomControllerLayout, ImageLum, imageClose, imageExoNext, imageExoPrev,
          imageFavoriteUrl, imageList, imageLock, imageResize, imageScreenOrientation,
          imageSleepTimer, imageSound, imageVideoPlay, layoutBlocked, layoutClick,
          linearLayoutCenterMenu, linearLayoutTopMenu, playerView, progressBar, recyclerListPlayer,
          rootContainer, seekBarBrightness, seekBarSound, textNameChannelURL);
    }
    // id is left at the value set just before the failing lookup. getResourceName converts it to
    // its full package:type/entry form so the message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException whose message carries that resource name,
    // so a layout missing one of these ids fails when bound instead of at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
