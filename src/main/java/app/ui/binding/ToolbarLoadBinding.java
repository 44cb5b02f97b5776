/*
 * Binds the toolbar_load layout, exposing a load button, a title text, a toolbar and the root
 * FrameLayout as typed fields. inflate builds the tree and passes its root to bind. bind resolves
 * the children in order and either returns a binding or throws naming the first absent ID.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarLoadBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final FrameLayout root;

  @androidx.annotation.NonNull
  public final MaterialButton loadButton;

  /**
   * Holds the same object as root, since bind passes rootView for both.
   */
  @androidx.annotation.NonNull
  public final FrameLayout layoutRoot;

  @androidx.annotation.NonNull
  public final TextView titleText;

  @androidx.annotation.NonNull
  public final Toolbar toolbar;

  private ToolbarLoadBinding(@androidx.annotation.NonNull FrameLayout rootView,
      @androidx.annotation.NonNull MaterialButton loadButton, @androidx.annotation.NonNull
      FrameLayout layoutRoot, @androidx.annotation.NonNull TextView titleText,
      @androidx.annotation.NonNull Toolbar toolbar) {
    this.root = rootView;
    this.loadButton = loadButton;
    this.layoutRoot = layoutRoot;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static ToolbarLoadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ToolbarLoadBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the parent's layout params. Only the addView below attaches, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ToolbarLoadBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.btn_load;
      // findChildViewById looks below the root, so btn_load must be a descendant rather than the
      // root itself.
      MaterialButton loadButton = ViewBindings.findChildViewById(rootView, id);
      if (loadButton == null) {
        break missingId;
      }

      // The cast sits between lookups, so a non-FrameLayout root throws ClassCastException once
      // the button is found, before text_title or toolbar are checked.
      FrameLayout layoutRoot = (FrameLayout) rootView;

      id = R.id.text_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root appears twice in the argument list, once as the binding root and once as
      // layoutRoot.
      return new ToolbarLoadBinding((FrameLayout) rootView, loadButton, layoutRoot, titleText,
          toolbar);
    }
    // id is the last ID assigned before the break. With the button and title present but the
    // toolbar absent, it is R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
