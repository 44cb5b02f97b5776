/*
 * Binds the preference_item_5 layout, whose root is a LinearLayout: inflate creates the tree and
 * bind finds two children by the app's own ids and three by platform ids, then stores them with
 * the root. Lookups stop at the first absent view and throw a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class PreferenceItemBinding5 implements ViewBinding {
  /**
   * Same object as the inflated or given root; content and widgetFrame are separate children found
   * by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout widgetFrame;

  private PreferenceItemBinding5(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull ProgressBar progress, @NonNull TextView summary, @NonNull TextView title,
      @NonNull LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.content = content;
    this.progress = progress;
    this.summary = summary;
    this.title = title;
    this.widgetFrame = widgetFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceItemBinding5 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceItemBinding5 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false; the parent only informs layout parameters, and a true
    // attachToParent adds the view below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.preference_item_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceItemBinding5 bind(@NonNull View rootView) {

    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The app ids are checked before the platform ids, so with both content and title absent the
      // message names content.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Platform ids come from android.R, not the app's R; if absent, the message names them
      // under the android package, e.g. "android:id/summary".
      id = android.R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = android.R.id.widget_frame;
      LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
      if (widgetFrame == null) {
        break missingId;
      }

      // Casting the root to LinearLayout assumes the layout's top element is one; getRoot() then
      // returns this same object.
      return new PreferenceItemBinding5((LinearLayout) rootView, content, progress, summary, title,
          widgetFrame);
    }
    // id holds the last value assigned before the break, whether it came from the app's R or from
    // android.R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
