/*
 * Binds the views of the activity_category_playlist layout to typed fields, so callers can reach
 * them without repeating lookups. Callers get an instance from one of the inflate methods, or from
 * bind on a view that is already inflated. Inflate builds the view tree and hands its root to
 * bind. Bind looks up every required child by id and passes them all to the private constructor.
 * The constructor is reached only after every lookup succeeds, so each public field of a returned
 * instance refers to a real view, and no field is reassigned afterwards.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

/**
 * Implements ViewBinding so that code handling any binding can get its root through getRoot.
 */
public final class ActivityCategoryPlaylistBinding implements ViewBinding {
  /**
   * Root of the inflated layout. Bind casts the root view to ConstraintLayout before passing it
   * here, and getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ImageSearch;

  @NonNull
  public final ImageView ImageSort;

  @NonNull
  public final EditText SearchText;

  /**
   * Sort09, Sort90, SortAZ and SortZA are LinearLayout containers. They are distinct from the
   * ImageView fields imageSort09 to imageSortZA and the TextView fields textSort09 to textSortZA
   * that share their suffixes, and bind finds each of these views under its own id.
   */
  @NonNull
  public final LinearLayout Sort09;

  @NonNull
  public final LinearLayout Sort90;

  @NonNull
  public final LinearLayout SortAZ;

  @NonNull
  public final LinearLayout SortZA;

  @NonNull
  public final ImageView imageBackPlaylist;

  @NonNull
  public final ImageView imageCloseSearch;

  @NonNull
  public final ImageView imageHome;

  /**
   * Typed as a LottieAnimationView rather than an ImageView. The layout element with this id must
   * therefore be that class or a subclass, or the typed assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final LottieAnimationView imageLoading;

  @NonNull
  public final ImageView imageSort09;

  @NonNull
  public final ImageView imageSort90;

  @NonNull
  public final ImageView imageSortAZ;

  @NonNull
  public final ImageView imageSortZA;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final LinearLayout layoutAll;

  @NonNull
  public final LinearLayout layoutCategory;

  @NonNull
  public final LinearLayout layoutFavorites;

  @NonNull
  public final LinearLayout layoutRecent;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayoutAll;

  @NonNull
  public final LinearLayout linearLayoutFavorites;

  @NonNull
  public final LinearLayout linearLayoutRecent;

  @NonNull
  public final LinearLayout linearLayoutSort;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView recyclerViewChannel;

  /**
   * Not a child lookup: bind fills this with the root view itself, so rootContainer and getRoot()
   * refer to the same ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView textAll;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textFavorites;

  @NonNull
  public final TextView textNamePlayList;

  @NonNull
  public final TextView textRecent;

  @NonNull
  public final TextView textSort09;

  @NonNull
  public final TextView textSort90;

  @NonNull
  public final TextView textSortAZ;

  @NonNull
  public final TextView textSortZA;

  @NonNull
  public final TextView textView17;

  /**
   * Private, so bind is the only way to create an instance. It only stores the references it is
   * given and does no lookup or validation of its own.
   */
  private ActivityCategoryPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ImageSearch, @NonNull ImageView ImageSort, @NonNull EditText SearchText,
      @NonNull LinearLayout Sort09, @NonNull LinearLayout Sort90, @NonNull LinearLayout SortAZ,
      @NonNull LinearLayout SortZA, @NonNull ImageView imageBackPlaylist,
      @NonNull ImageView imageCloseSearch, @NonNull ImageView imageHome,
      @NonNull LottieAnimationView imageLoading, @NonNull ImageView imageSort09,
      @NonNull ImageView imageSort90, @NonNull ImageView imageSortAZ,
      @NonNull ImageView imageSortZA, @NonNull ImageView imageView6,
      @NonNull LinearLayout layoutAll, @NonNull LinearLayout layoutCategory,
      @NonNull LinearLayout layoutFavorites, @NonNull LinearLayout layoutRecent,
      @NonNull LinearLayout layoutSearch, @NonNull LinearLayout linearLayout4,
      @NonNull LinearLayout linearLayoutAll, @NonNull LinearLayout linearLayoutFavorites,
      @NonNull LinearLayout linearLayoutRecent, @NonNull LinearLayout linearLayoutSort,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewChannel,
      @NonNull ConstraintLayout rootContainer, @NonNull TextView textAll,
      @NonNull TextView textDescription, @NonNull TextView textFavorites,
      @NonNull TextView textNamePlayList, @NonNull TextView textRecent, @NonNull TextView textSort09,
      @NonNull TextView textSort90, @NonNull TextView textSortAZ, @NonNull TextView textSortZA,
      @NonNull TextView textView17) {
    // The @NonNull annotations are not checked at runtime, so these fields being non-null depends
    // on bind having stopped at any missing view before calling here.
    this.rootView = rootView;
    this.ImageSearch = ImageSearch;
    this.ImageSort = ImageSort;
    this.SearchText = SearchText;
    this.Sort09 = Sort09;
    this.Sort90 = Sort90;
    this.SortAZ = SortAZ;
    this.SortZA = SortZA;
    this.imageBackPlaylist = imageBackPlaylist;
    this.imageCloseSearch = imageCloseSearch;
    this.imageHome = imageHome;
    this.imageLoading = imageLoading;
    this.imageSort09 = imageSort09;
    this.imageSort90 = imageSort90;
    this.imageSortAZ = imageSortAZ;
    this.imageSortZA = imageSortZA;
    this.imageView6 = imageView6;
    this.layoutAll = layoutAll;
    this.layoutCategory = layoutCategory;
    this.layoutFavorites = layoutFavorites;
    this.layoutRecent = layoutRecent;
    this.layoutSearch = layoutSearch;
    this.linearLayout4 = linearLayout4;
    this.linearLayoutAll = linearLayoutAll;
    this.linearLayoutFavorites = linearLayoutFavorites;
    this.linearLayoutRecent = linearLayoutRecent;
    this.linearLayoutSort = linearLayoutSort;
    this.recyclerView = recyclerView;
    this.recyclerViewChannel = recyclerViewChannel;
    this.rootContainer = rootContainer;
    this.textAll = textAll;
    this.textDescription = textDescription;
    this.textFavorites = textFavorites;
    this.textNamePlayList = textNamePlayList;
    this.textRecent = textRecent;
    this.textSort09 = textSort09;
    this.textSort90 = textSort90;
    this.textSortAZ = textSortAZ;
    this.textSortZA = textSortZA;
    this.textView17 = textView17;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root stored at construction without any lookup, so repeated calls always give
    // the same object.
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. The root therefore gets no layout parameters
   * from a parent, and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static ActivityCategoryPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, then adds the root to parent by hand when
   * attachToParent is true. Passing parent to the inflater still lets it build layout parameters
   * for the root. When attachToParent is true, parent must be non-null, because addView is called
   * on it directly.
   */
  @NonNull
  public static ActivityCategoryPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_category_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after any attaching. A missing child id therefore throws after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere as well as the one from inflate. Lookups run in a fixed
   * order and stop at the first missing id, so only that id is reported even when several are
   * absent. rootView must be a ConstraintLayout, because it is cast to one both for rootContainer
   * and for the constructor.
   */
  @NonNull
  public static ActivityCategoryPlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Labeled block: each break missingId skips the return and jumps to the error path below.
    // Reaching the end of the block means every view was found and the method has already
    // returned.
    missingId: {
      id = R.id.ImageSearch;
      // findChildViewById returns null when no view with this id exists under rootView. The
      // result's type comes from the variable it is assigned to, so an element of another class
      // under this id fails with a ClassCastException instead of being reported as missing.
      ImageView ImageSearch = ViewBindings.findChildViewById(rootView, id);
      if (ImageSearch == null) {
        break missingId;
      }

      id = R.id.ImageSort;
      ImageView ImageSort = ViewBindings.findChildViewById(rootView, id);
      if (ImageSort == null) {
        break missingId;
      }

      id = R.id.SearchText;
      EditText SearchText = ViewBindings.findChildViewById(rootView, id);
      if (SearchText == null) {
        break missingId;
      }

      id = R.id.Sort09;
      LinearLayout Sort09 = ViewBindings.findChildViewById(rootView, id);
      if (Sort09 == null) {
        break missingId;
      }

      id = R.id.Sort90;
      LinearLayout Sort90 = ViewBindings.findChildViewById(rootView, id);
      if (Sort90 == null) {
        break missingId;
      }

      id = R.id.SortAZ;
      LinearLayout SortAZ = ViewBindings.findChildViewById(rootView, id);
      if (SortAZ == null) {
        break missingId;
      }

      id = R.id.SortZA;
      LinearLayout SortZA = ViewBindings.findChildViewById(rootView, id);
      if (SortZA == null) {
        break missingId;
      }

      id = R.id.imageBackPlaylist;
      ImageView imageBackPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (imageBackPlaylist == null) {
        break missingId;
      }

      id = R.id.imageCloseSearch;
      ImageView imageCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageCloseSearch == null) {
        break missingId;
      }

      id = R.id.imageHome;
      ImageView imageHome = ViewBindings.findChildViewById(rootView, id);
      if (imageHome == null) {
        break missingId;
      }

      id = R.id.imageLoading;
      LottieAnimationView imageLoading = ViewBindings.findChildViewById(rootView, id);
      if (imageLoading == null) {
        break missingId;
      }

      id = R.id.imageSort09;
      ImageView imageSort09 = ViewBindings.findChildViewById(rootView, id);
      if (imageSort09 == null) {
        break missingId;
      }

      id = R.id.imageSort90;
      ImageView imageSort90 = ViewBindings.findChildViewById(rootView, id);
      if (imageSort90 == null) {
        break missingId;
      }

      id = R.id.imageSortAZ;
      ImageView imageSortAZ = ViewBindings.findChildViewById(rootView, id);
      if (imageSortAZ == null) {
        break missingId;
      }

      id = R.id.imageSortZA;
      ImageView imageSortZA = ViewBindings.findChildViewById(rootView, id);
      if (imageSortZA == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.layoutAll;
      LinearLayout layoutAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutAll == null) {
        break missingId;
      }

      id = R.id.layoutCategory;
      LinearLayout layoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.layoutFavorites;
      LinearLayout layoutFavorites = ViewBindings.findChildViewById(rootView, id);
      if (layoutFavorites == null) {
        break missingId;
      }

      id = R.id.layoutRecent;
      LinearLayout layoutRecent = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecent == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayoutAll;
      LinearLayout linearLayoutAll = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAll == null) {
        break missingId;
      }

      id = R.id.linearLayoutFavorites;
      LinearLayout linearLayoutFavorites = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFavorites == null) {
        break missingId;
      }

      id = R.id.linearLayoutRecent;
      LinearLayout linearLayoutRecent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRecent == null) {
        break missingId;
      }

      id = R.id.linearLayoutSort;
      LinearLayout linearLayoutSort = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSort == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recyclerViewChannel;
      RecyclerView recyclerViewChannel = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewChannel == null) {
        break missingId;
      }

      // The root itself rather than a lookup, so there is no null check and id is not updated. A
      // root that is not a ConstraintLayout fails here with a ClassCastException before the text
      // views below are looked up.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.textAll;
      TextView textAll = ViewBindings.findChildViewById(rootView, id);
      if (textAll == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textFavorites;
      TextView textFavorites = ViewBindings.findChildViewById(rootView, id);
      if (textFavorites == null) {
        break missingId;
      }

      id = R.id.textNamePlayList;
      TextView textNamePlayList = ViewBindings.findChildViewById(rootView, id);
      if (textNamePlayList == null) {
        break missingId;
      }

      id = R.id.textRecent;
      TextView textRecent = ViewBindings.findChildViewById(rootView, id);
      if (textRecent == null) {
        break missingId;
      }

      id = R.id.textSort09;
      TextView textSort09 = ViewBindings.findChildViewById(rootView, id);
      if (textSort09 == null) {
        break missingId;
      }

      id = R.id.textSort90;
      TextView textSort90 = ViewBindings.findChildViewById(rootView, id);
      if (textSort90 == null) {
        break missingId;
      }

      id = R.id.textSortAZ;
      TextView textSortAZ = ViewBindings.findChildViewById(rootView, id);
      if (textSortAZ == null) {
        break missingId;
      }

      id = R.id.textSortZA;
      TextView textSortZA = ViewBindings.findChildViewById(rootView, id);
      if (textSortZA == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      // Reached only when every lookup above has succeeded. Arguments must follow the
      // constructor's parameter order exactly: many neighbouring parameters share a type, so a
      // swap would still compile but would put views in the wrong fields.
      return new ActivityCategoryPlaylistBinding((ConstraintLayout) rootView, ImageSearch, ImageSort,
          SearchText, Sort09, Sort90, SortAZ, SortZA, imageBackPlaylist, imageCloseSearch,
          imageHome, imageLoading, imageSort09, imageSort90, imageSortAZ, imageSortZA, imageView6,
          layoutAll, layoutCategory, layoutFavorites, layoutRecent, layoutSearch, linearLayout4,
          linearLayoutAll, linearLayoutFavorites, linearLayoutRecent, linearLayoutSort,
          recyclerView, recyclerViewChannel, rootContainer, textAll, textDescription,
          textFavorites, textNamePlayList, textRecent, textSort09, textSort90, textSortAZ,
          textSortZA, textView17);
    }
    // id still holds the id of the lookup that failed, and getResourceName turns it into the full
    // name in the form package:id/entry. For example, a missing textAll produces a message ending
    // in id/textAll.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never receive a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
