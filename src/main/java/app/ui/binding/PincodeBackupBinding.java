/*
 * Binds the pincode_backup layout, a ConstraintLayout root with cancel and confirm buttons, a line
 * view, an icon and two text views named status and title. inflate creates the tree and hands it
 * to bind. bind resolves each of the six children by ID in order and builds the binding only if
 * all are found. Otherwise it throws with the first missing ID's resource name.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * 레이아웃의 뷰를 묶는 뷰 바인딩 클래스입니다.
 */
public final class PincodeBackupBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final MaterialButton cancelButton;

  @androidx.annotation.NonNull
  public final MaterialButton confirmButton;

  @androidx.annotation.NonNull
  public final View line;

  @androidx.annotation.NonNull
  public final ImageView icon;

  @androidx.annotation.NonNull
  public final TextView status;

  @androidx.annotation.NonNull
  public final TextView title;

  /**
   * Called only from bind with non-null views; the three pincodebackup_ views are stored under the
   * shorter names icon, status and title.
   */
  private PincodeBackupBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull MaterialButton cancelButton,
      @androidx.annotation.NonNull MaterialButton confirmButton, @androidx.annotation.NonNull View line,
      @androidx.annotation.NonNull ImageView pincodebackupIcon,
      @androidx.annotation.NonNull TextView pincodebackupStatus,
      @androidx.annotation.NonNull TextView pincodebackupTitle) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.line = line;
    this.icon = pincodebackupIcon;
    this.status = pincodebackupStatus;
    this.title = pincodebackupTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static PincodeBackupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root comes back detached and without
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PincodeBackupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(
        R.layout.pincode_backup, parent, false);
    // Attaching after inflation, rather than through the inflater, keeps root pointing at the
    // inflated layout instead of the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PincodeBackupBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // id must be assigned before every possible break, since the code after the block reads it;
    // here each assignment precedes its lookup.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      MaterialButton confirmButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.line;
      View line = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.pincodebackup_icon;
      ImageView pincodebackupIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pincodebackupIcon == null) {
        break missingId;
      }

      id = R.id.pincodebackup_status;
      TextView pincodebackupStatus = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pincodebackupStatus == null) {
        break missingId;
      }

      id = R.id.pincodebackup_title;
      TextView pincodebackupTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (pincodebackupTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException, not the missing-view exception, when the layout
      // root is not a ConstraintLayout.
      return new PincodeBackupBinding((ConstraintLayout) rootView, cancelButton, confirmButton,
          line, pincodebackupIcon, pincodebackupStatus, pincodebackupTitle);
    }
    // Example: a missing pincodebackup_status leaves id at R.id.pincodebackup_status after the
    // icon was found, and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
