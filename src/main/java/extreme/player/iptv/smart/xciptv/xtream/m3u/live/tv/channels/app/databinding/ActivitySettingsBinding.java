package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

/**
 * Typed references to the views of activity_settings. Every field is guaranteed non-null by bind.
 */
public final class ActivitySettingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView imageBack;
    @NonNull
    public final LinearLayout LayoutPrivacyPolicy;
    @NonNull
    public final LinearLayout RateUs;
    @NonNull
    public final ConstraintLayout rootContainer;
    @NonNull
    public final LinearLayout ShareLinearLayout;
    @NonNull
    public final LinearLayout Support;
    @NonNull
    public final LinearLayout TermsConditions;

    /**
     * Private, so construction goes through bind only. Five arguments share the LinearLayout
     * type, so their order here must match the fields.
     */
    private ActivitySettingsBinding(@NonNull ConstraintLayout rootView,
        @NonNull ImageView imageBack, @NonNull LinearLayout LayoutPrivacyPolicy,
        @NonNull LinearLayout RateUs, @NonNull ConstraintLayout rootContainer,
        @NonNull LinearLayout ShareLinearLayout, @NonNull LinearLayout Support,
        @NonNull LinearLayout TermsConditions) {
        this.rootView = rootView;
        this.imageBack = imageBack;
        this.LayoutPrivacyPolicy = LayoutPrivacyPolicy;
        this.RateUs = RateUs;
        this.rootContainer = rootContainer;
        this.ShareLinearLayout = ShareLinearLayout;
        this.Support = Support;
        this.TermsConditions = TermsConditions;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the returned view is the layout root that bind expects.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        // attachToParent true needs a non-null parent, otherwise addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so the first missing view can be reported.
        int id;
        missingId: {
            id = R.id.imageBack;
            ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
            if (imageBack == null) {
                break missingId;
            }

            id = R.id.LayoutPrivacyPolicy;
            LinearLayout LayoutPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
            if (LayoutPrivacyPolicy == null) {
                break missingId;
            }

            id = R.id.RateUs;
            LinearLayout RateUs = ViewBindings.findChildViewById(rootView, id);
            if (RateUs == null) {
                break missingId;
            }

            // The root is reused as rootContainer, so it is never reported as missing. A
            // non-ConstraintLayout root throws a ClassCastException.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;

            id = R.id.ShareLinearLayout;
            LinearLayout ShareLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (ShareLinearLayout == null) {
                break missingId;
            }

            id = R.id.Support;
            LinearLayout Support = ViewBindings.findChildViewById(rootView, id);
            if (Support == null) {
                break missingId;
            }

            id = R.id.TermsConditions;
            LinearLayout TermsConditions = ViewBindings.findChildViewById(rootView, id);
            if (TermsConditions == null) {
                break missingId;
            }

            return new ActivitySettingsBinding((ConstraintLayout) rootView, imageBack,
                LayoutPrivacyPolicy, RateUs, rootContainer, ShareLinearLayout, Support,
                TermsConditions);
        }
        // Reports only the first absent id in lookup order, even when several views are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
