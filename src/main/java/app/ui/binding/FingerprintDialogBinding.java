/*
 * Wraps the fingerprint dialog layout so callers reach its six required child views through final
 * fields instead of repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind, and bind can also be given a tree that is already inflated. bind looks each view up by ID
 * in a fixed order and stops at the first one that is absent, so any binding it returns holds only
 * non-null references that never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

/**
 * 指紋驗證對話框佈局
 */
public final class FingerprintDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound to the view with ID negative_button, whatever the field name suggests.
   */
  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Bound to the view with ID positive_button.
   */
  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ImageView fingerprintIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View divider;

  private FingerprintDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton confirmButton,
      @NonNull ImageView fingerprintIcon, @NonNull TextView fingerprintStatus,
      @NonNull TextView fingerprintTitle, @NonNull View line) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.fingerprintIcon = fingerprintIcon;
    this.statusText = fingerprintStatus;
    this.titleText = fingerprintTitle;
    this.divider = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FingerprintDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FingerprintDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from parent
    // without adding the view, so the one attach happens below.
    View root = inflater.inflate(R.layout.fingerprint_dialog, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FingerprintDialogBinding bind(@NonNull View rootView) {
    // Records the ID of the first required view that is missing.
    int id;
    // A failed lookup sets id and breaks out of the block, skipping the constructor, so only the
    // first missing ID is reported even when several are absent.
    missingId: {
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, R.id.negative_button);
      if (cancelButton == null) {
        id = R.id.negative_button;
        break missingId;
      }

      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView,
          R.id.positive_button);
      if (confirmButton == null) {
        id = R.id.positive_button;
        break missingId;
      }

      ImageView fingerprintIcon = ViewBindings.findChildViewById(rootView, R.id.fingerprint_icon);
      if (fingerprintIcon == null) {
        id = R.id.fingerprint_icon;
        break missingId;
      }

      TextView statusText = ViewBindings.findChildViewById(rootView, R.id.status_text);
      if (statusText == null) {
        id = R.id.status_text;
        break missingId;
      }

      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
      if (titleText == null) {
        id = R.id.title_text;
        break missingId;
      }

      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even after every
      // child was found.
      return new FingerprintDialogBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          fingerprintIcon, statusText, titleText, divider);
    }
    // getResourceName turns the numeric ID into a readable name ending in id/entry, such as
    // id/status_text when status_text is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
