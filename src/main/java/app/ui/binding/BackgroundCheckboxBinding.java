/*
 * Wraps the background_checkbox layout in a holder of its views. inflate builds the tree from
 * R.layout.background_checkbox and passes its root to bind. bind finds four checkbox entries and a
 * title by id and stores them with the root. The holder keeps no other state, and callers use the
 * public fields and getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BackgroundCheckboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView backgroundCheckbox01;

  @NonNull
  public final MaterialTextView backgroundCheckbox02;

  @NonNull
  public final MaterialTextView backgroundCheckbox03;

  /**
   * Unlike the first three entries, this one is a ConstraintLayout, so bind casts it to that type;
   * a view of another type with this id throws ClassCastException rather than the missing-view
   * error.
   */
  @NonNull
  public final ConstraintLayout backgroundCheckbox04;

  @NonNull
  public final MaterialTextView backgroundTitle;

  /**
   * Only bind calls this, and only after all five lookups have returned a view, so no field of a
   * returned binding is null.
   */
  private BackgroundCheckboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView backgroundCheckbox01,
      @NonNull MaterialTextView backgroundCheckbox02,
      @NonNull MaterialTextView backgroundCheckbox03,
      @NonNull ConstraintLayout backgroundCheckbox04,
      @NonNull MaterialTextView backgroundTitle) {
    this.rootView = rootView;
    this.backgroundCheckbox01 = backgroundCheckbox01;
    this.backgroundCheckbox02 = backgroundCheckbox02;
    this.backgroundCheckbox03 = backgroundCheckbox03;
    this.backgroundCheckbox04 = backgroundCheckbox04;
    this.backgroundTitle = backgroundTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params because attach is false; this keeps the
    // returned view the layout root that bind expects, and addView below attaches it when asked.
    View root = inflater.inflate(R.layout.background_checkbox, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here; the one-argument inflate always passes
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundCheckboxBinding bind(@NonNull View rootView) {
    // Look up each required child view in turn; the first missing one is reported.
    int id;
    // A break leaves id holding the lookup that failed, and the checks run in a fixed order: with
    // both backgroundCheckbox02 and backgroundTitle absent, only backgroundCheckbox02 is named.
    missingId: {
      id = R.id.backgroundCheckbox01;
      MaterialTextView backgroundCheckbox01 = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundCheckbox01 == null) {
        break missingId;
      }

      id = R.id.backgroundCheckbox02;
      MaterialTextView backgroundCheckbox02 = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundCheckbox02 == null) {
        break missingId;
      }

      id = R.id.backgroundCheckbox03;
      MaterialTextView backgroundCheckbox03 = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundCheckbox03 == null) {
        break missingId;
      }

      id = R.id.backgroundCheckbox04;
      ConstraintLayout backgroundCheckbox04 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (backgroundCheckbox04 == null) {
        break missingId;
      }

      id = R.id.backgroundTitle;
      MaterialTextView backgroundTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundTitle == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found, so a missing child is reported
      // before a root of the wrong type.
      return new BackgroundCheckboxBinding((ConstraintLayout) rootView, backgroundCheckbox01,
          backgroundCheckbox02, backgroundCheckbox03, backgroundCheckbox04, backgroundTitle);
    }
    // getResourceName turns the int id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
