/*
 * Binds the three children of the icon_summary layout, an image and two text views, into typed
 * final fields. A binding comes either from inflating the layout or from an existing root passed
 * to bind. Both inflate methods end in bind, which throws an exception naming the first absent
 * child rather than returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class IconSummaryBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final ImageView icon;

  @androidx.annotation.NonNull
  public final TextView summary;

  @androidx.annotation.NonNull
  public final TextView title;

  private IconSummaryBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView icon, @androidx.annotation.NonNull TextView summary,
      @androidx.annotation.NonNull TextView title) {
    this.root = rootView;
    this.icon = icon;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static IconSummaryBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static IconSummaryBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so layout parameters come from the container but
    // the returned view is the layout root. Attaching happens only on request, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.icon_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static IconSummaryBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up each required child view; leaves the block on the first one that is missing.
    int id;
    missingId: {
      // These ids are the platform's android.R.id values rather than ids from the app's R, so the
      // layout must declare its children with the android: id prefix.
      id = android.R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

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

      // The root must be a ConstraintLayout. A root of another type throws ClassCastException
      // here, after all three lookups have succeeded.
      return new IconSummaryBinding((ConstraintLayout) rootView, icon, summary, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
