/*
 * Wraps the views of the dialogNeverShow layout under a ConstraintLayout root: a title and a
 * description text, a never-show checkbox, left and right material buttons, a divider and a guide
 * view. inflate builds the view tree and hands it to bind. bind resolves the seven children by id
 * in a fixed order and constructs the binding only once all of them are present. Callers then read
 * the public final fields directly and use getRoot for the whole tree.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;

public final class DialogNeverShowBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final android.view.View buttonDivider;

  @androidx.annotation.NonNull
  public final com.google.android.material.checkbox.MaterialCheckBox checkBoxNeverShow;

  @androidx.annotation.NonNull
  public final android.widget.TextView descriptionText;

  @androidx.annotation.NonNull
  public final android.view.View guideView;

  @androidx.annotation.NonNull
  public final com.google.android.material.button.MaterialButton leftButton;

  @androidx.annotation.NonNull
  public final com.google.android.material.button.MaterialButton rightButton;

  @androidx.annotation.NonNull
  public final android.widget.TextView titleText;

  /**
   * Private, so instances come only from bind, which passes only views it has already found under
   * rootView. The arguments are stored unchanged, one per field, in the same order.
   */
  private DialogNeverShowBinding(@androidx.annotation.NonNull
  androidx.constraintlayout.widget.ConstraintLayout rootView,
      @androidx.annotation.NonNull
      android.view.View buttonDivider,
      @androidx.annotation.NonNull
      com.google.android.material.checkbox.MaterialCheckBox checkBoxNeverShow,
      @androidx.annotation.NonNull
      android.widget.TextView descriptionText, @androidx.annotation.NonNull
      android.view.View guideView,
      @androidx.annotation.NonNull
      com.google.android.material.button.MaterialButton leftButton,
      @androidx.annotation.NonNull
      com.google.android.material.button.MaterialButton rightButton, @androidx.annotation.NonNull
      android.widget.TextView titleText) {
    this.rootView = rootView;
    this.buttonDivider = buttonDivider;
    this.checkBoxNeverShow = checkBoxNeverShow;
    this.descriptionText = descriptionText;
    this.guideView = guideView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.titleText = titleText;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DialogNeverShowBinding inflate(@androidx.annotation.NonNull
  android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DialogNeverShowBinding inflate(@androidx.annotation.NonNull
  android.view.LayoutInflater inflater, @androidx.annotation.Nullable
  android.view.ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, a given parent only supplies layout parameters, and the
    // returned view is the layout's own root. When attachToParent is true, addView then places
    // that root as the last child of parent.
    android.view.View root = inflater.inflate(R.layout.dialogNeverShow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DialogNeverShowBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    // Each lookup assigns id before searching, so when a lookup returns null, the break carries
    // that id out of the block. For example, if every view is present except leftButton, the
    // search stops at leftButton and the message is built from its resource name. rightButton and
    // titleText are never searched in that case.
    missingId: {
      id = R.id.buttonDivider;
      android.view.View buttonDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (buttonDivider == null) {
        break missingId;
      }

      id = R.id.checkBoxNeverShow;
      // If a view with this id is not a MaterialCheckBox, the cast throws ClassCastException
      // rather than the missing-view error. The same holds for the TextView and MaterialButton
      // casts below.
      com.google.android.material.checkbox.MaterialCheckBox checkBoxNeverShow = (com.google.android.material.checkbox.MaterialCheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNeverShow == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      android.widget.TextView descriptionText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.guideView;
      android.view.View guideView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.leftButton;
      com.google.android.material.button.MaterialButton leftButton = (com.google.android.material.button.MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.rightButton;
      com.google.android.material.button.MaterialButton rightButton = (com.google.android.material.button.MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      android.widget.TextView titleText = (android.widget.TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new DialogNeverShowBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
          buttonDivider, checkBoxNeverShow, descriptionText, guideView, leftButton, rightButton,
          titleText);
    }
    // getResourceName turns the integer id into its full package:type/entry string, which is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
