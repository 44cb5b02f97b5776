/*
 * Gives typed access to the info_dialog layout's button, image and description text. bind builds
 * the binding either from a freshly inflated layout or from a root the caller already has. The
 * one-argument inflate produces a detached view, and the three-argument form can add it to a
 * container. Both hand off to bind, which throws an exception naming the first child id it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.telsarix.v3mobilesecurity.R;

public final class InfoDialogBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  /**
   * Typed as MaterialButton, so the view under btn_ok must be that class or a subclass. The
   * generic result of findChildViewById is cast on assignment and throws ClassCastException
   * otherwise.
   */
  @androidx.annotation.NonNull
  public final MaterialButton okButton;

  @androidx.annotation.NonNull
  public final ImageView infoImage;

  @androidx.annotation.NonNull
  public final TextView descriptionText;

  private InfoDialogBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull MaterialButton btnOk, @androidx.annotation.NonNull ImageView imgInfo,
      @androidx.annotation.NonNull TextView textDes) {
    this.root = rootView;
    this.okButton = btnOk;
    this.infoImage = imgInfo;
    this.descriptionText = textDes;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static InfoDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static InfoDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the returned view is the dialog's own root even when a
    // parent is supplied. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static InfoDialogBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up each required child view; leaves the block on the first one that is missing.
    int id;
    missingId: {
      id = R.id.btn_ok;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.img_info;
      ImageView infoImage = ViewBindings.findChildViewById(rootView, id);
      if (infoImage == null) {
        break missingId;
      }

      // R.id.text_des is also used by the detail card layout. Because the search starts from
      // rootView, only a view inside this dialog's tree can match.
      id = R.id.text_des;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      return new InfoDialogBinding((ConstraintLayout) rootView, okButton, infoImage,
          descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
