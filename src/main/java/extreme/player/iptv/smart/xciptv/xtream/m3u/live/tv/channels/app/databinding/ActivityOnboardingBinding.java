/*
 * Binds the views of the activity_onboarding layout to typed fields. The root ConstraintLayout
 * holds two LinearLayouts, an ImageView, a TextView and an androidx ViewPager. Both inflate
 * overloads create the view tree and pass its root to bind. bind searches for each child by id in
 * declaration order and passes the results to the private constructor. The first id it cannot find
 * stops the search, and a NullPointerException naming that id is thrown instead of returning a
 * partly filled binding.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout continueBtn;

  @NonNull
  public final LinearLayout continueLayout;

  @NonNull
  public final ImageView imageView4;

  /**
   * Receives the root view itself from bind, so it is identical to the object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView textView10;

  /**
   * The androidx.viewpager ViewPager class, not ViewPager2; the layout must declare that exact
   * type under R.id.viewPagerMain.
   */
  @NonNull
  public final ViewPager viewPagerMain;

  private ActivityOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout continueBtn, @NonNull LinearLayout continueLayout,
      @NonNull ImageView imageView4, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView textView10, @NonNull ViewPager viewPagerMain) {
    this.rootView = rootView;
    this.continueBtn = continueBtn;
    this.continueLayout = continueLayout;
    this.imageView4 = imageView4;
    this.rootContainer = rootContainer;
    this.textView10 = textView10;
    this.viewPagerMain = viewPagerMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the returned view is the layout's root; attaching
    // happens in the next step and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id first, so a break out of this block leaves the id of the missing
    // view. Example: with viewPagerMain absent, the four views before it resolve and the exception
    // names viewPagerMain's resource.
    missingId: {
      id = R.id.continueBtn;
      LinearLayout continueBtn = ViewBindings.findChildViewById(rootView, id);
      if (continueBtn == null) {
        break missingId;
      }

      id = R.id.continueLayout;
      LinearLayout continueLayout = ViewBindings.findChildViewById(rootView, id);
      if (continueLayout == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // Uses the root without a lookup; the cast throws ClassCastException when the root is
      // another view type.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.textView10;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.viewPagerMain;
      ViewPager viewPagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMain == null) {
        break missingId;
      }

      return new ActivityOnboardingBinding((ConstraintLayout) rootView, continueBtn, continueLayout,
          imageView4, rootContainer, textView10, viewPagerMain);
    }
    // Looks up the resource name of the failed id so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
