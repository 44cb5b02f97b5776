/*
 * Gives typed access to the two controls of the control bar layout, a MaterialButton and an
 * ImageButton, under a ConstraintLayout root. bind finds and casts both children, and inflate and
 * inflateAttached inflate the layout and then hand its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.telsarix.v3mobilesecurity.R;

public final class ControlBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton controlBar;

  @NonNull
  public final ImageButton settingButton;

  private ControlBarBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton controlBar,
      @NonNull ImageButton settingButton) {
    this.rootView = rootView;
    this.controlBar = controlBar;
    this.settingButton = settingButton;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlBarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // If control_bar is missing, setting_button is never looked up, so the message names
    // control_bar even when both are absent.
    missingId: {
      id = R.id.control_bar;
      MaterialButton controlBar = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = R.id.setting_button;
      ImageButton settingButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      // This root cast throws ClassCastException when bind is given a view that is not a
      // ConstraintLayout.
      return new ControlBarBinding((ConstraintLayout) rootView, controlBar, settingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ControlBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateAttached(inflater, null, false);
  }

  @NonNull
  public static ControlBarBinding inflateAttached(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is left to the branch below, and
    // there parent must be non-null.
    View view = inflater.inflate(R.layout.control_bar, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
