/*
 * Holds typed references to the player control overlay in my_custom_controller_layout: thirteen
 * image views, three LinearLayouts, a RecyclerView, two SeekBars, a TextView, and the
 * ConstraintLayout root, which is exposed twice. The inflate overloads build the view tree, and
 * bind walks it. bind resolves twenty children by id in a fixed order and throws a
 * NullPointerException naming the first one absent. The play and pause lookups use ids from
 * ExoPlayer's resource class rather than the app's, so the layout must carry views under those
 * library ids for binding to succeed.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class MyCustomControllerLayoutBinding implements ViewBinding {
  /**
   * The overlay root returned by getRoot; bind also stores the same object in
   * myCustomControllerLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ImageLum;

  /**
   * Found with ExoPlayer's exo_pause id, as is exoPlay with exo_play, rather than an app-level id.
   */
  @NonNull
  public final ImageView exoPause;

  @NonNull
  public final ImageView exoPlay;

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
  public final LinearLayout layoutBlocked;

  @NonNull
  public final LinearLayout linearLayoutCenterMenu;

  @NonNull
  public final LinearLayout linearLayoutTopMenu;

  /**
   * Not searched for: bind assigns the root view here, so this and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout myCustomControllerLayout;

  /**
   * Only the reference is held; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerListPlayer;

  @NonNull
  public final SeekBar seekBarBrightness;

  @NonNull
  public final SeekBar seekBarSound;

  @NonNull
  public final TextView textNameChannelURL;

  /**
   * The twenty-one view arguments must match the order bind passes them. Thirteen share the type
   * ImageView, so swapping two would still compile but wire one control to another's field.
   */
  private MyCustomControllerLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ImageLum, @NonNull ImageView exoPause, @NonNull ImageView exoPlay,
      @NonNull ImageView imageClose, @NonNull ImageView imageExoNext,
      @NonNull ImageView imageExoPrev, @NonNull ImageView imageFavoriteUrl,
      @NonNull ImageView imageList, @NonNull ImageView imageLock, @NonNull ImageView imageResize,
      @NonNull ImageView imageScreenOrientation, @NonNull ImageView imageSleepTimer,
      @NonNull ImageView imageSound, @NonNull LinearLayout layoutBlocked,
      @NonNull LinearLayout linearLayoutCenterMenu, @NonNull LinearLayout linearLayoutTopMenu,
      @NonNull ConstraintLayout myCustomControllerLayout, @NonNull RecyclerView recyclerListPlayer,
      @NonNull SeekBar seekBarBrightness, @NonNull SeekBar seekBarSound,
      @NonNull TextView textNameChannelURL) {
    this.rootView = rootView;
    this.ImageLum = ImageLum;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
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
    this.layoutBlocked = layoutBlocked;
    this.linearLayoutCenterMenu = linearLayoutCenterMenu;
    this.linearLayoutTopMenu = linearLayoutTopMenu;
    this.myCustomControllerLayout = myCustomControllerLayout;
    this.recyclerListPlayer = recyclerListPlayer;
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
  public static MyCustomControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the overlay gets no container layout params and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCustomControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the overlay root itself rather than the parent. When
    // attachToParent is true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.my_custom_controller_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCustomControllerLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every step sets id before its search, so a break leaves id naming the first missing view.
    // The order checked is ImageLum, exo_pause, exo_play, then the app controls from imageClose
    // through textNameChannelURL. If several views are missing, only the earliest in this order is
    // reported.
    missingId: {
      id = R.id.ImageLum;
      ImageView ImageLum = ViewBindings.findChildViewById(rootView, id);
      if (ImageLum == null) {
        break missingId;
      }

      // ExoPlayer's resource class supplies this id and exo_play below; every other lookup in this
      // method uses the app's own R.
      id = com.google.android.exoplayer2.R.id.exo_pause;
      ImageView exoPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPause == null) {
        break missingId;
      }

      id = com.google.android.exoplayer2.R.id.exo_play;
      ImageView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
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

      id = R.id.layoutBlocked;
      LinearLayout layoutBlocked = ViewBindings.findChildViewById(rootView, id);
      if (layoutBlocked == null) {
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

      // The root itself, cast rather than searched for, so id keeps linearLayoutTopMenu's value;
      // no break follows this step, so that value is never reported. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout myCustomControllerLayout = (ConstraintLayout) rootView;

      id = R.id.recyclerListPlayer;
      RecyclerView recyclerListPlayer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerListPlayer == null) {
        break missingId;
      }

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

      // Argument order must follow the constructor's parameter list exactly, with the root passed
      // twice: once as rootView and once as myCustomControllerLayout.
      return new MyCustomControllerLayoutBinding((ConstraintLayout) rootView, ImageLum, exoPause,
          exoPlay, imageClose, imageExoNext, imageExoPrev, imageFavoriteUrl, imageList, imageLock,
          imageResize, imageScreenOrientation, imageSleepTimer, imageSound, layoutBlocked,
          linearLayoutCenterMenu, linearLayoutTopMenu, myCustomControllerLayout, recyclerListPlayer,
          seekBarBrightness, seekBarSound, textNameChannelURL);
    }
    // getResourceName gives the package:type/entry name of the failing id, so the message points
    // at the exact missing control.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
