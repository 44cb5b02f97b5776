/*
 * Binds the web_dialog layout, giving typed access to a web view, a card, a close button with its
 * text, a checkbox and a button container under a ConstraintLayout root. inflate creates the tree
 * and hands its root to bind. bind checks all six children in a fixed order and builds the binding
 * only when every one is found. Otherwise it throws naming the first missing ID, so a returned
 * binding never holds a null view.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebDialogBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  /**
   * This is a child found by R.id.button_layout, distinct from root even though both are
   * ConstraintLayouts.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout buttonLayout;

  @androidx.annotation.NonNull
  public final CardView cardView;

  @androidx.annotation.NonNull
  public final Button closeButton;

  @androidx.annotation.NonNull
  public final TextView closeButtonText;

  @androidx.annotation.NonNull
  public final CheckBox neverShowCheckBox;

  @androidx.annotation.NonNull
  public final WebView webView;

  private WebDialogBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ConstraintLayout buttonLayout,
      @androidx.annotation.NonNull CardView cardView, @androidx.annotation.NonNull Button closeButton,
      @androidx.annotation.NonNull TextView closeButtonText,
      @androidx.annotation.NonNull CheckBox neverShowCheckBox, @androidx.annotation.NonNull WebView webView) {
    this.root = rootView;
    this.buttonLayout = buttonLayout;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.closeButtonText = closeButtonText;
    this.neverShowCheckBox = neverShowCheckBox;
    this.webView = webView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static WebDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static WebDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so the parent supplies layout params without attaching.
    // Attachment happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.web_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static WebDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    missingId: {
      // Lookups run top to bottom, so when several views are absent the error names the earliest
      // in this sequence.
      id = R.id.button_layout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The close button and its text are separate views with separate IDs, and each must be
      // present.
      id = R.id.close_button_text;
      TextView closeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (closeButtonText == null) {
        break missingId;
      }

      id = R.id.never_show_check_box;
      CheckBox neverShowCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (neverShowCheckBox == null) {
        break missingId;
      }

      id = R.id.webview;
      // The web view is checked last; reaching it means the other five lookups succeeded.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a top element that is not a ConstraintLayout
      // throws ClassCastException here.
      return new WebDialogBinding((ConstraintLayout) rootView, buttonLayout, cardView, closeButton,
          closeButtonText, neverShowCheckBox, webView);
    }
    // Reached only by a break, so id names the lookup that returned null. With only the checkbox
    // absent, the message reports R.id.never_show_check_box.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
