/*
 * Binds the views of the activity_play_single_stream layout to typed fields: an EditText for a
 * stream link and three TextViews under a root ConstraintLayout. Either inflate overload builds
 * the tree and calls bind. bind resolves each child by id and constructs the binding only when all
 * are found. Otherwise it throws a NullPointerException that names the first id it could not
 * resolve.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R;

public final class ActivityPlaySingleStreamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editTextStreamLink;

  /**
   * Set by bind to the root view itself rather than a looked-up child, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textUploadM3UFile;

  @NonNull
  public final TextView textView9;

  private ActivityPlaySingleStreamBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextStreamLink, @NonNull ConstraintLayout rootContainer,
      @NonNull TextView textCancel, @NonNull TextView textUploadM3UFile,
      @NonNull TextView textView9) {
    this.rootView = rootView;
    this.editTextStreamLink = editTextStreamLink;
    this.rootContainer = rootContainer;
    this.textCancel = textCancel;
    this.textUploadM3UFile = textUploadM3UFile;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaySingleStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaySingleStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root comes back. A true attachToParent then
    // calls parent.addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_play_single_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaySingleStreamBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so a break leaves the id that failed. Example: if
    // textCancel is missing, editTextStreamLink was found and the root already cast, and
    // textUploadM3UFile and textView9 are never searched for.
    missingId: {
      id = R.id.editTextStreamLink;
      EditText editTextStreamLink = ViewBindings.findChildViewById(rootView, id);
      if (editTextStreamLink == null) {
        break missingId;
      }

      // This cast runs after the first lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException only once editTextStreamLink has been found.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.textCancel;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        break missingId;
      }

      id = R.id.textUploadM3UFile;
      TextView textUploadM3UFile = ViewBindings.findChildViewById(rootView, id);
      if (textUploadM3UFile == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      return new ActivityPlaySingleStreamBinding((ConstraintLayout) rootView, editTextStreamLink,
          rootContainer, textCancel, textUploadM3UFile, textView9);
    }
    // Resolves the failed id to its package:type/entry name, which is appended to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
