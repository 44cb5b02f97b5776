/*
 * Holds typed references to the toolbar layout: its root and the Toolbar inside it. bind needs
 * only one child lookup, so it checks that one directly instead of using a labeled block. The root
 * is stored twice, as root and as layoutRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for the toolbar layout. */
public final class ToolbarLayoutBinding2 implements ViewBinding {
  @NonNull private final ConstraintLayout root;

  /**
   * Same object as root, returned through a public field.
   */
  @NonNull public final ConstraintLayout layoutRoot;

  @NonNull public final Toolbar toolbar;

  private ToolbarLayoutBinding2(
      @NonNull ConstraintLayout root,
      @NonNull ConstraintLayout layoutRoot,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.layoutRoot = layoutRoot;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarLayoutBinding2 bind(@NonNull View rootView) {
    // The cast happens before the lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before the toolbar is searched for.
    ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

    int id = R.id.toolbar;
    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
    // A missing toolbar throws a NullPointerException whose message names the toolbar id, so no
    // instance is built without it.
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // layoutRoot is passed for both the root and layoutRoot parameters.
    return new ToolbarLayoutBinding2(layoutRoot, layoutRoot, toolbar);
  }

  @NonNull
  public static ToolbarLayoutBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarLayoutBinding2 inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is false during inflation, so the root is returned directly and attached
    // later only if attachToParent is true.
    View root = inflater.inflate(R.layout.toolbarLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
