/*
 * Gives typed access to a LinearLayout and two images inside the ConstraintLayout root of the
 * dialog_bottom_how_to_add layout. Both inflate methods finish in bind, which checks Done,
 * imageClose and imageView in that order and throws a NullPointerException naming the first id it
 * cannot find.
 */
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

public final class DialogBottomHowToAddBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LinearLayout Done;
    @NonNull
    public final ImageView imageClose;
    @NonNull
    public final ImageView imageView;

    private DialogBottomHowToAddBinding(@NonNull ConstraintLayout rootView,
        @NonNull LinearLayout Done, @NonNull ImageView imageClose, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.Done = Done;
        this.imageClose = imageClose;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomHowToAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true for attachToParent needs a non-null parent, as addView is called on it
     * directly.
     */
    @NonNull
    public static DialogBottomHowToAddBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_bottom_how_to_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * There is no rootContainer field here; the root is reached only through getRoot, after the
     * cast made when the binding is built.
     */
    @NonNull
    public static DialogBottomHowToAddBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so the first missing view can be reported.
        int id;
        missingId: {
            // Done is searched first, so its absence is reported even if the other two views are
            // missing as well.
            id = R.id.Done;
            LinearLayout Done = ViewBindings.findChildViewById(rootView, id);
            if (Done == null) {
                break missingId;
            }

            id = R.id.imageClose;
            ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
            if (imageClose == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; another root type throws
            // ClassCastException after all three lookups have succeeded.
            return new DialogBottomHowToAddBinding((ConstraintLayout) rootView, Done, imageClose,
                imageView);
        }
        // id holds whichever lookup failed; getResourceName turns it into a readable name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
