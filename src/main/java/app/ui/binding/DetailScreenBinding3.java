/*
 * Collects typed references to a detail screen's toolbar, back button, title, content texts,
 * warning text and bottom button from the mail_change_detail layout. bind resolves each child by
 * id. The exception is layoutRoot, which it takes straight from the root view, so the rootView and
 * layoutRoot fields end up holding the same object. inflate and inflateAttached inflate the layout
 * and then defer to bind, which throws when any required child is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.telsarix.v3mobilesecurity.R;

public final class DetailScreenBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View and found without a cast, so whatever widget carries back_button is
   * accepted.
   */
  @NonNull
  public final View backButton;

  @NonNull
  public final MaterialButton bottomButton;

  @NonNull
  public final MaterialTextView bottomButtonText;

  @NonNull
  public final MaterialTextView contentContent;

  @NonNull
  public final MaterialTextView contentTitle;

  /**
   * Always the same object as rootView, because bind passes the root into both constructor slots.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final MaterialTextView mailChangeWarningText;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final ConstraintLayout toolbar;

  private DetailScreenBinding3(@NonNull ConstraintLayout rootView, @NonNull View backButton,
      @NonNull MaterialButton bottomButton, @NonNull MaterialTextView bottomButtonText,
      @NonNull MaterialTextView contentContent, @NonNull MaterialTextView contentTitle,
      @NonNull ConstraintLayout layoutRoot, @NonNull MaterialTextView mailChangeWarningText,
      @NonNull MaterialTextView titleText, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomButton = bottomButton;
    this.bottomButtonText = bottomButtonText;
    this.contentContent = contentContent;
    this.contentTitle = contentTitle;
    this.layoutRoot = layoutRoot;
    this.mailChangeWarningText = mailChangeWarningText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding3 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.back_button;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_button;
      MaterialButton bottomButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.bottom_button_text;
      MaterialTextView bottomButtonText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonText == null) {
        break missingId;
      }

      id = R.id.content_content;
      MaterialTextView contentContent = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (contentContent == null) {
        break missingId;
      }

      id = R.id.content_title;
      MaterialTextView contentTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      // The root view itself serves as the layout root.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      // The root cast just above runs before this lookup. So a root that is not a ConstraintLayout
      // throws ClassCastException after the first five children have passed but before this and
      // the later ids are checked.
      id = R.id.mail_change_warning_text;
      MaterialTextView mailChangeWarningText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (mailChangeWarningText == null) {
        break missingId;
      }

      id = R.id.title_text;
      MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // layoutRoot fills both the rootView and the layoutRoot parameters.
      return new DetailScreenBinding3(layoutRoot, backButton, bottomButton, bottomButtonText,
          contentContent, contentTitle, layoutRoot, mailChangeWarningText, titleText, toolbar);
    }
    // Reached only through a break, so id names the first child in lookup order that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DetailScreenBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static DetailScreenBinding3 inflateAttached(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind sees the layout's own root. When attachToParent is
    // true, the root is attached below, and that requires a non-null parent.
    View view = inflater.inflate(R.layout.mail_change_detail, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
