/*
 * Holds typed references to the views of the action_dialog layout: a ConstraintLayout root with
 * two MaterialButtons, an icon, a line view and three text views. Both inflate overloads build the
 * view tree and pass it to bind. bind looks up each child by ID and constructs the binding only
 * after every lookup has succeeded. Otherwise it throws with the resource name of the first
 * missing ID. All fields are final and set once in the private constructor, so a binding always
 * reflects the one tree it was bound to.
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
public final class ActionDialogBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final MaterialButton leftButton;

  @androidx.annotation.NonNull
  public final MaterialButton rightButton;

  @androidx.annotation.NonNull
  public final ImageView icon;

  @androidx.annotation.NonNull
  public final View line;

  @androidx.annotation.NonNull
  public final TextView description1;

  @androidx.annotation.NonNull
  public final TextView description2;

  @androidx.annotation.NonNull
  public final TextView description4;

  /**
   * Reached only from bind, after every view has been found non-null; parameter names follow the
   * layout IDs while the fields use their own names, e.g. btnLeft becomes leftButton.
   */
  private ActionDialogBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull MaterialButton btnLeft,
      @androidx.annotation.NonNull MaterialButton btnRight,
      @androidx.annotation.NonNull ImageView imageIcon, @androidx.annotation.NonNull View line,
      @androidx.annotation.NonNull TextView textDes01,
      @androidx.annotation.NonNull TextView textDes02,
      @androidx.annotation.NonNull TextView textDes04) {
    this.rootView = rootView;
    this.leftButton = btnLeft;
    this.rightButton = btnRight;
    this.icon = imageIcon;
    this.line = line;
    this.description1 = textDes01;
    this.description2 = textDes02;
    this.description4 = textDes04;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ActionDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActionDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here so the inflater never attaches; a given parent only supplies layout
    // parameters for the root, and attaching is done separately by addView.
    View root = inflater.inflate(
        R.layout.action_dialog, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since parent is dereferenced
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActionDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // Each step assigns id before its lookup, so when a lookup returns null the id left in place
    // names exactly that view; lookups run in this order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.btn_left;
      MaterialButton leftButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.btn_right;
      MaterialButton rightButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.line;
      View line = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.text_des_01;
      TextView description1 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.text_des_02;
      TextView description2 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.text_des_04;
      TextView description4 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (description4 == null) {
        break missingId;
      }

      return new ActionDialogBinding((ConstraintLayout) rootView, leftButton, rightButton, icon,
          line, description1, description2, description4);
    }
    // Example: if image_icon is absent, id still holds R.id.image_icon and getResourceName yields
    // a "package:id/image_icon" name, which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
