/*
 * Binds the R.layout.layoutCns tree, exposing a plain View and a WebView found beneath a
 * ConstraintLayout root. Instances come only from bind, which both inflate overloads call after
 * creating the tree.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class CnsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View viewLine;

  @NonNull
  public final WebView webviewCns;

  private CnsBinding(@NonNull ConstraintLayout rootView, @NonNull View viewLine,
      @NonNull WebView webviewCns) {
    this.rootView = rootView;
    this.viewLine = viewLine;
    this.webviewCns = webviewCns;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CnsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CnsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false means the parent only shapes the layout params. The real attach is the addView
    // call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layoutCns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CnsBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.webviewCns;
      // The WebView is declared as the target type, so a view with this id of any other class
      // fails with ClassCastException rather than the missing-view message.
      WebView webviewCns = ViewBindings.findChildViewById(rootView, id);
      if (webviewCns == null) {
        break missingId;
      }

      return new CnsBinding((ConstraintLayout) rootView, viewLine, webviewCns);
    }
    // If viewLine is found but webviewCns is not, id holds webviewCns's id. That name is what the
    // exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
