/*
 * Wraps a layout whose root is a ConstraintLayout and binds no child views, so the binding only
 * exposes that root. inflate inflates the layout, attaches it by hand if asked, and passes the
 * root to bind.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class RootBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  private RootBinding(@androidx.annotation.NonNull ConstraintLayout rootView) {
    this.root = rootView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static RootBinding bind(@androidx.annotation.NonNull View rootView) {
    // With no children to look up, this explicit null test and the cast below are the only checks
    // bind makes.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root view is not a ConstraintLayout.
    return new RootBinding((ConstraintLayout) rootView);
  }

  @androidx.annotation.NonNull
  public static RootBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static RootBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root itself is returned; parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
