/*
 * Holds typed references to the auto-launch switch, a positioning view, a time picker button and
 * two MaterialTextViews from R.layout.layoutAutoLaunchTime under a ConstraintLayout root. inflate
 * creates the tree and hands it to bind. bind checks all five ids in order and builds the instance
 * only if every one resolves; otherwise it throws naming the first id it could not find. Fields
 * are final, so a binding always points at the views of one inflated tree.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public final class AutoLaunchTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchMaterial autoLaunchSwitch;

  @NonNull
  public final View autoLaunchSwitchPosition;

  @NonNull
  public final MaterialButton timePickerButton;

  @NonNull
  public final MaterialTextView timePickerText;

  @NonNull
  public final MaterialTextView timeTitle;

  private AutoLaunchTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchMaterial autoLaunchSwitch, @NonNull View autoLaunchSwitchPosition,
      @NonNull MaterialButton timePickerButton, @NonNull MaterialTextView timePickerText,
      @NonNull MaterialTextView timeTitle) {
    this.rootView = rootView;
    this.autoLaunchSwitch = autoLaunchSwitch;
    this.autoLaunchSwitchPosition = autoLaunchSwitchPosition;
    this.timePickerButton = timePickerButton;
    this.timePickerText = timePickerText;
    this.timeTitle = timeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutoLaunchTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutoLaunchTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because the inflater never attaches. The manual
    // addView below runs only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.layoutAutoLaunchTime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoLaunchTimeBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.autoLaunchSwitch;
      // findChildViewById is generic, so the declared type acts as an unchecked cast. A view with
      // this id but a different class throws ClassCastException here instead of being reported as
      // missing.
      SwitchMaterial autoLaunchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoLaunchSwitch == null) {
        break missingId;
      }

      id = R.id.autoLaunchSwitchPosition;
      // Declared as a plain View, so a view of any class carrying this id satisfies the lookup.
      View autoLaunchSwitchPosition = ViewBindings.findChildViewById(rootView, id);
      if (autoLaunchSwitchPosition == null) {
        break missingId;
      }

      id = R.id.timePickerButton;
      MaterialButton timePickerButton = ViewBindings.findChildViewById(rootView, id);
      if (timePickerButton == null) {
        break missingId;
      }

      id = R.id.timePickerText;
      MaterialTextView timePickerText = ViewBindings.findChildViewById(rootView, id);
      if (timePickerText == null) {
        break missingId;
      }

      id = R.id.timeTitle;
      MaterialTextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. The children were found beneath it, but their
      // presence does not check the root's own class.
      return new AutoLaunchTimeBinding((ConstraintLayout) rootView, autoLaunchSwitch,
          autoLaunchSwitchPosition, timePickerButton, timePickerText, timeTitle);
    }
    // Reached only through a break. id is the one that failed: with the switch and the position
    // view found but timePickerButton absent, the message ends in the timePickerButton resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
