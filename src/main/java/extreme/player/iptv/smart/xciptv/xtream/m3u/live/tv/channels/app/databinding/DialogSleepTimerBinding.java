/*
 * Binds the dialog_sleep_timer layout to typed fields: three NumberPicker widgets, each in its own
 * LinearLayout, plus close, reset and set controls, two more layouts, a label and a bare View.
 * Callers inflate the layout through an inflate overload or pass an existing root to bind. bind
 * finds all thirteen children in order and builds the object only when every one is found. The
 * private constructor keeps bind as the only entry point, so no field of a built binding is null.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class DialogSleepTimerBinding implements ViewBinding {
  /**
   * Held as ConstraintLayout, the type bind casts the layout root to, and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView CloseSleepTime;

  @NonNull
  public final NumberPicker hours;

  @NonNull
  public final LinearLayout hoursContainer;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout9;

  @NonNull
  public final NumberPicker minutes;

  @NonNull
  public final LinearLayout minutesContainer;

  @NonNull
  public final TextView reset;

  @NonNull
  public final NumberPicker seconds;

  @NonNull
  public final LinearLayout secondsContainer;

  @NonNull
  public final TextView set;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final View view2;

  private DialogSleepTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView CloseSleepTime, @NonNull NumberPicker hours,
      @NonNull LinearLayout hoursContainer, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout9, @NonNull NumberPicker minutes,
      @NonNull LinearLayout minutesContainer, @NonNull TextView reset, @NonNull NumberPicker seconds,
      @NonNull LinearLayout secondsContainer, @NonNull TextView set, @NonNull TextView textView12,
      @NonNull View view2) {
    this.rootView = rootView;
    this.CloseSleepTime = CloseSleepTime;
    this.hours = hours;
    this.hoursContainer = hoursContainer;
    this.linearLayout3 = linearLayout3;
    this.linearLayout9 = linearLayout9;
    this.minutes = minutes;
    this.minutesContainer = minutesContainer;
    this.reset = reset;
    this.seconds = seconds;
    this.secondsContainer = secondsContainer;
    this.set = set;
    this.textView12 = textView12;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSleepTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the returned root is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSleepTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root and not parent. Attaching is
    // then done with addView when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sleep_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSleepTimerBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out to the missing-view error below.
    int id;
    missingId: {
      id = R.id.CloseSleepTime;
      ImageView CloseSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (CloseSleepTime == null) {
        break missingId;
      }

      id = R.id.hours;
      NumberPicker hours = ViewBindings.findChildViewById(rootView, id);
      if (hours == null) {
        break missingId;
      }

      // The resource id is written in snake_case while the field is camelCase, so renaming an id
      // in the layout changes the R.id constant here, not the field name.
      id = R.id.hours_container;
      LinearLayout hoursContainer = ViewBindings.findChildViewById(rootView, id);
      if (hoursContainer == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout9;
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9 == null) {
        break missingId;
      }

      id = R.id.minutes;
      NumberPicker minutes = ViewBindings.findChildViewById(rootView, id);
      if (minutes == null) {
        break missingId;
      }

      id = R.id.minutes_container;
      LinearLayout minutesContainer = ViewBindings.findChildViewById(rootView, id);
      if (minutesContainer == null) {
        break missingId;
      }

      id = R.id.reset;
      TextView reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.seconds;
      NumberPicker seconds = ViewBindings.findChildViewById(rootView, id);
      if (seconds == null) {
        break missingId;
      }

      id = R.id.seconds_container;
      LinearLayout secondsContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondsContainer == null) {
        break missingId;
      }

      id = R.id.set;
      TextView set = ViewBindings.findChildViewById(rootView, id);
      if (set == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.view2;
      // Typed as plain View, so any view class carrying this id satisfies the lookup. The other
      // lookups require their declared widget types.
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all thirteen lookups succeed. A root of another
      // type throws ClassCastException here instead of the missing-view error.
      return new DialogSleepTimerBinding((ConstraintLayout) rootView, CloseSleepTime, hours,
          hoursContainer, linearLayout3, linearLayout9, minutes, minutesContainer, reset, seconds,
          secondsContainer, set, textView12, view2);
    }
    // id keeps the last id tried, so the error names the first missing view in lookup order. If
    // hours is found but hours_container is not, the message names hours_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
