/*
 * Gives typed access to the web view, progress bar and FrameLayout root of the activity_web_view
 * layout. Both inflate methods end in bind, which checks progressBar, then webView, and throws a
 * NullPointerException naming the first one it cannot find; the root itself is cast rather than
 * found.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class ActivityWebViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout rootContainer;
    @NonNull
    public final WebView webView;

    private ActivityWebViewBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar,
        @NonNull FrameLayout rootContainer, @NonNull WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.rootContainer = rootContainer;
        this.webView = webView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent, since parent.addView is called directly.
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so the first missing view can be reported.
        int id;
        missingId: {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The cast sits between the two lookups and leaves id untouched, so a root that is not
            // a FrameLayout throws ClassCastException here once progressBar has been found, before
            // webView is searched for.
            FrameLayout rootContainer = (FrameLayout) rootView;

            id = R.id.webView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            return new ActivityWebViewBinding((FrameLayout) rootView, progressBar, rootContainer,
                webView);
        }
        // With progressBar present but webView missing, id still holds R.id.webView at this point,
        // so the message names webView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
