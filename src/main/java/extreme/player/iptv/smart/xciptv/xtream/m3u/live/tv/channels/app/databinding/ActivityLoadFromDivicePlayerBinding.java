/*
 * Binds the views of the activity_load_from_divice_player layout to typed final fields. The
 * layout's root is a ConstraintLayout holding a PlayerView, brightness and sound seek bars, a
 * progress bar, a RecyclerView, and a set of ImageView and LinearLayout controls. Either inflate
 * overload builds the view tree and hands its root to bind. bind can also be called on a root that
 * was inflated elsewhere; it looks up every required child by id and passes them all to the
 * private constructor. If any required id is absent, no binding is produced and a
 * NullPointerException naming that id is thrown instead.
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

public final class ActivityLoadFromDivicePlayerBinding implements ViewBinding {
  /**
   * Top of the inflated layout, kept private and exposed through getRoot; it is the same object as
   * the public rootContainer field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the root by R.id.CustomControllerLayout. This field and every view field below are
   * non-null once an instance exists, because bind refuses to construct one when any lookup fails.
   */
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
   * Looked up by R.id.player_view, so the field name and the layout id are spelled differently.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerListPlayer;

  /**
   * Not a separate child: bind stores the root view itself here, so this refers to the same
   * ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  /**
   * Comes from R.id.seek_bar_brightness, and seekBarSound below comes from R.id.seek_bar_sound;
   * the underscores in the ids do not appear in the field names.
   */
  @NonNull
  public final SeekBar seekBarBrightness;

  @NonNull
  public final SeekBar seekBarSound;

  @NonNull
  public final TextView textNameChannelURL;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores the references and does no lookups.
   */
  private ActivityLoadFromDivicePlayerBinding(@NonNull ConstraintLayout rootView,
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
    // Returns the top-level ConstraintLayout, typed as such through the covariant return rather
    // than as a plain View.
    return rootView;
  }

  @NonNull
  public static ActivityLoadFromDivicePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadFromDivicePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, so the call returns this layout's own root rather than the
    // parent. Passing the parent still lets the root's layout params be created for that
    // container.
    View root = inflater.inflate(R.layout.activity_load_from_divice_player, parent, false);
    // Attaching is done by hand instead, so a true flag requires a non-null parent, because
    // parent.addView is called directly on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same lookups and missing-view check that direct callers of bind get.
    return bind(root);
  }

  @NonNull
  public static ActivityLoadFromDivicePlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id in id, so when a break leaves this labeled block, id still
    // holds the first id that was not found. Example: if R.id.imageLock is absent, the seven
    // lookups before it succeed, the later ones are skipped, and the exception below names
    // imageLock's resource.
    missingId: {
      id = R.id.CustomControllerLayout;
      // findChildViewById searches beneath rootView for the id; a null result means the inflated
      // layout has no view with that id.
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

      // The root itself serves as rootContainer, so there is no lookup or null check here. The
      // cast throws ClassCastException if the given root is not a ConstraintLayout, even when
      // every child view exists.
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

      // Reached only after all twenty-three child lookups succeed; the root is cast once more to
      // fill the private rootView field.
      return new ActivityLoadFromDivicePlayerBinding((ConstraintLayout) rootView,
          CustomControllerLayout, ImageLum, imageClose, imageExoNext, imageExoPrev, imageFavoriteUrl,
          imageList, imageLock, imageResize, imageScreenOrientation, imageSleepTimer, imageSound,
          imageVideoPlay, layoutBlocked, layoutClick, linearLayoutCenterMenu, linearLayoutTopMenu,
          playerView, progressBar, recyclerListPlayer, rootContainer, seekBarBrightness, seekBarSound,
          textNameChannelURL);
    }
    // Turns the numeric id into its full package:type/entry resource name, so the message
    // identifies the missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws an unchecked exception, so callers need no try block; the message is the fixed prefix
    // followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
