/*
 * Wraps the permission_dialog layout: inflate creates the tree and passes its root to bind, which
 * looks up each required child by id in a fixed order and hands all of them to the private
 * constructor. The root ConstraintLayout is stored twice, as rootView and dialogLayout. If any
 * child is absent, binding stops at the first one and throws a NullPointerException naming it, so
 * no half-filled binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class PermissionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Guideline leftGuide;

  @NonNull
  public final Guideline rightGuide;

  @NonNull
  public final ImageView permissionIcon1;

  @NonNull
  public final ImageView permissionIcon2;

  @NonNull
  public final ImageView permissionIcon3;

  @NonNull
  public final ImageView permissionIcon4;

  @NonNull
  public final ImageView permissionIcon5;

  @NonNull
  public final ImageView permissionIcon6;

  @NonNull
  public final ConstraintLayout dialogLayout;

  @NonNull
  public final TextView permissionText;

  @NonNull
  public final MaterialButton requestButton;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as plain View, so any view class with the view_margin id is accepted and only View
   * methods are available without a cast.
   */
  @NonNull
  public final View marginView;

  /**
   * Only bind calls this; it receives the root twice, so getRoot() and dialogLayout return the
   * same object.
   */
  private PermissionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Guideline guideLeft, @NonNull Guideline guideRight,
      @NonNull ImageView permission01, @NonNull ImageView permission02, @NonNull ImageView permission03,
      @NonNull ImageView permission04, @NonNull ImageView permission05, @NonNull ImageView permission06,
      @NonNull ConstraintLayout permissionDialogLayout, @NonNull TextView permissionTxt,
      @NonNull MaterialButton requestBtn, @NonNull TextView textTitle, @NonNull View viewMargin) {
    this.rootView = rootView;
    this.closeButton = btnClose;
    this.leftGuide = guideLeft;
    this.rightGuide = guideRight;
    this.permissionIcon1 = permission01;
    this.permissionIcon2 = permission02;
    this.permissionIcon3 = permission03;
    this.permissionIcon4 = permission04;
    this.permissionIcon5 = permission05;
    this.permissionIcon6 = permission06;
    this.dialogLayout = permissionDialogLayout;
    this.permissionText = permissionTxt;
    this.requestButton = requestBtn;
    this.titleText = textTitle;
    this.marginView = viewMargin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is handed to the inflater with attachToRoot false, so layout parameters can come
    // from it while attachment stays under the flag below.
    View root = inflater.inflate(R.layout.permission_dialog, parent, false);
    // A true attachToParent needs a non-null parent; the single-argument inflate passes null with
    // false, so it never adds the view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {

    // Leaves the block with the id of the first view that is not found.
    int id;
    // The lookups run in this order and id is overwritten before each one, so after a break it
    // names exactly the first missing view; for example, if guide_left is absent, the message
    // names guide_left and the six icons are never searched.
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.guide_left;
      Guideline guideLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideLeft == null) {
        break missingId;
      }

      id = R.id.guide_right;
      Guideline guideRight = ViewBindings.findChildViewById(rootView, id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.id.permission_01;
      ImageView permission01 = ViewBindings.findChildViewById(rootView, id);
      if (permission01 == null) {
        break missingId;
      }

      id = R.id.permission_02;
      ImageView permission02 = ViewBindings.findChildViewById(rootView, id);
      if (permission02 == null) {
        break missingId;
      }

      id = R.id.permission_03;
      ImageView permission03 = ViewBindings.findChildViewById(rootView, id);
      if (permission03 == null) {
        break missingId;
      }

      id = R.id.permission_04;
      ImageView permission04 = ViewBindings.findChildViewById(rootView, id);
      if (permission04 == null) {
        break missingId;
      }

      id = R.id.permission_05;
      ImageView permission05 = ViewBindings.findChildViewById(rootView, id);
      if (permission05 == null) {
        break missingId;
      }

      id = R.id.permission_06;
      ImageView permission06 = ViewBindings.findChildViewById(rootView, id);
      if (permission06 == null) {
        break missingId;
      }

      // The dialog layout is the root itself, cast rather than looked up, so it cannot be missing;
      // a root of another type throws ClassCastException here instead of the missing-id error.
      ConstraintLayout permissionDialogLayout = (ConstraintLayout) rootView;

      id = R.id.permission_txt;
      TextView permissionTxt = ViewBindings.findChildViewById(rootView, id);
      if (permissionTxt == null) {
        break missingId;
      }

      id = R.id.request_btn;
      MaterialButton requestBtn = ViewBindings.findChildViewById(rootView, id);
      if (requestBtn == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_margin;
      View viewMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewMargin == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; both casts yield the same
      // reference as permissionDialogLayout.
      return new PermissionDialogBinding((ConstraintLayout) rootView, btnClose, guideLeft,
          guideRight, permission01, permission02, permission03, permission04, permission05,
          permission06, permissionDialogLayout, permissionTxt, requestBtn, textTitle, viewMargin);
    }
    // getResourceName turns the int id into its full resource name for the message, a string of
    // the form package:id/request_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
