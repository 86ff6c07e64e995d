/*
 * Binds the dialog_set_passcode layout, a RelativeLayout root with twelve children, to typed final
 * fields: two OtpEditText inputs, text views, an image and two LinearLayouts. Control runs from
 * inflate, or from a caller that already holds a root, into bind. bind finds each child one after
 * another, and the object is built only if all twelve are present. The constructor is private, so
 * bind is the only way to get an instance, which keeps every field non-null. Callers use getRoot
 * for the view to show and the public fields for the individual widgets.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.passcode.OtpEditText;

public final class DialogSetPasscodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final OtpEditText OtpEditConfirmPasscode;

  @NonNull
  public final OtpEditText OtpEditPasscode;

  @NonNull
  public final TextView TextEnterYourPasscode;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout passZvezdy;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textConfirmYourPasscode;

  @NonNull
  public final TextView textPasswordMismatch;

  @NonNull
  public final TextView textSet;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textView4;

  private DialogSetPasscodeBinding(@NonNull RelativeLayout rootView,
      @NonNull OtpEditText OtpEditConfirmPasscode, @NonNull OtpEditText OtpEditPasscode,
      @NonNull TextView TextEnterYourPasscode, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout passZvezdy,
      @NonNull TextView textCancel, @NonNull TextView textConfirmYourPasscode,
      @NonNull TextView textPasswordMismatch, @NonNull TextView textSet,
      @NonNull TextView textTitle, @NonNull TextView textView4) {
    this.rootView = rootView;
    this.OtpEditConfirmPasscode = OtpEditConfirmPasscode;
    this.OtpEditPasscode = OtpEditPasscode;
    this.TextEnterYourPasscode = TextEnterYourPasscode;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.passZvezdy = passZvezdy;
    this.textCancel = textCancel;
    this.textConfirmYourPasscode = textConfirmYourPasscode;
    this.textPasswordMismatch = textPasswordMismatch;
    this.textSet = textSet;
    this.textTitle = textTitle;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetPasscodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach. The inflated root then has no layout params from a
    // parent, and the caller must add it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself rather than
    // parent, which is what bind expects. When attachToParent is true, the view is added by hand
    // afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_set_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetPasscodeBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out to the missing-view error below.
    int id;
    missingId: {
      // Lookups run in the same order as the fields are declared, which decides which id the error
      // reports when more than one view is missing.
      id = R.id.OtpEditConfirmPasscode;
      OtpEditText OtpEditConfirmPasscode = ViewBindings.findChildViewById(rootView, id);
      if (OtpEditConfirmPasscode == null) {
        break missingId;
      }

      id = R.id.OtpEditPasscode;
      OtpEditText OtpEditPasscode = ViewBindings.findChildViewById(rootView, id);
      if (OtpEditPasscode == null) {
        break missingId;
      }

      id = R.id.TextEnterYourPasscode;
      TextView TextEnterYourPasscode = ViewBindings.findChildViewById(rootView, id);
      if (TextEnterYourPasscode == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.passZvezdy;
      LinearLayout passZvezdy = ViewBindings.findChildViewById(rootView, id);
      if (passZvezdy == null) {
        break missingId;
      }

      id = R.id.textCancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.textConfirmYourPasscode;
      TextView textConfirmYourPasscode = ViewBindings.findChildViewById(rootView, id);
      if (textConfirmYourPasscode == null) {
        break missingId;
      }

      id = R.id.textPasswordMismatch;
      TextView textPasswordMismatch = ViewBindings.findChildViewById(rootView, id);
      if (textPasswordMismatch == null) {
        break missingId;
      }

      id = R.id.textSet;
      TextView textSet = ViewBindings.findChildViewById(rootView, id);
      if (textSet == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with ClassCastException if bind is handed a root of another
      // type, even when every child id was found.
      return new DialogSetPasscodeBinding((RelativeLayout) rootView, OtpEditConfirmPasscode,
          OtpEditPasscode, TextEnterYourPasscode, imageView, linearLayout, passZvezdy, textCancel,
          textConfirmYourPasscode, textPasswordMismatch, textSet, textTitle, textView4);
    }
    // id still holds the id that failed, so the message names the first missing view in lookup
    // order. If both passZvezdy and textTitle are absent, it reports passZvezdy because passZvezdy
    // is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
