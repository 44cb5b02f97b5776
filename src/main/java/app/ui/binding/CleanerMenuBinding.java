/*
 * Wraps the cleaner_menu layout so callers reach its views through typed fields instead of
 * repeated lookups. Either inflate overload builds the view tree and passes it to bind. bind can
 * also wrap a tree that was inflated elsewhere. It resolves the single required child, a check
 * box, and throws if that child is absent. The root ConstraintLayout is returned by getRoot and
 * also exposed as cleanerMenuLayout, and both point to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class CleanerMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cleanerMenuLayout;

  @NonNull
  public final CheckBox rightTitleBtn;

  private CleanerMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cleanerMenuLayout, @NonNull CheckBox rightTitleBtn) {
    this.rootView = rootView;
    this.cleanerMenuLayout = cleanerMenuLayout;
    this.rightTitleBtn = rightTitleBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CleanerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CleanerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here while attach stays false lets the inflater build layout params from the
    // parent without adding the view. Adding happens below only when asked, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.cleaner_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CleanerMenuBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root itself serves as this layout, so it needs no lookup among the children. A root
      // that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout cleanerMenuLayout = (ConstraintLayout) rootView;
      id = R.id.right_title_btn;
      CheckBox rightTitleBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightTitleBtn == null) {
        break missingId;
      }

      return new CleanerMenuBinding((ConstraintLayout) rootView, cleanerMenuLayout,
          rightTitleBtn);
    }
    // getResourceName turns the numeric id into its package, type and entry name, so the message
    // names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
