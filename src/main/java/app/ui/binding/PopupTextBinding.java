/*
 * Binds the popup layout that shows a title, a content text and a close control inside nested
 * ConstraintLayouts. Callers get an instance from inflate, or from bind on an existing view. bind
 * finds the five children by id and either returns a fully filled instance or throws a
 * NullPointerException naming the first id it did not find. closeButton is typed as a
 * MaterialTextView, so it offers text view methods rather than button ones.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.textview.MaterialTextView;

public final class PopupTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialTextView closeButton;

  @NonNull
  public final ConstraintLayout contentBundleLayout;

  @NonNull
  public final MaterialTextView contentText;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Filled from the view with id R.id.popupTitleText, not from an id matching this field's name.
   */
  @NonNull
  public final MaterialTextView titleText;

  private PopupTextBinding(@NonNull ConstraintLayout root, @NonNull MaterialTextView closeButton,
      @NonNull ConstraintLayout contentBundleLayout, @NonNull MaterialTextView contentText,
      @NonNull ConstraintLayout contentLayout, @NonNull MaterialTextView titleText) {
    this.root = root;
    this.closeButton = closeButton;
    this.contentBundleLayout = contentBundleLayout;
    this.contentText = contentText;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopupTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the popup's own root comes back. parent must be non-null when
    // attachToParent is true, because addView is called on it below.
    View root = inflater.inflate(R.layout.popupTextLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // Children are checked in the order close, content bundle, content text, content layout,
    // title. A layout missing both contentText and the title reports contentText.
    missingId: {
      id = R.id.closeButton;
      MaterialTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.contentBundleLayout;
      ConstraintLayout contentBundleLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentBundleLayout == null) {
        break missingId;
      }

      id = R.id.contentText;
      MaterialTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The lookup id differs from the field name. If the layout id is renamed, this line must
      // change with it.
      id = R.id.popupTitleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root of another type throws
      // ClassCastException, not the missing-view error.
      return new PopupTextBinding((ConstraintLayout) rootView, closeButton, contentBundleLayout,
          contentText, contentLayout, titleText);
    }
    // Builds the message from the id left in id at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
