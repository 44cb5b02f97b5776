/*
 * Wraps the ok_dialog layout in typed fields: a button, an image view and a text view under a
 * ConstraintLayout root. Inflation goes through inflate, which hands the new tree to bind, and
 * bind can also wrap a tree inflated elsewhere. bind checks the three children in order and throws
 * a NullPointerException naming the first one missing, so a binding it returns has every field
 * set.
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

public final class OkDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final TextView textDes;

  private OkDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnOk,
      @NonNull ImageView imageIcon, @NonNull TextView textDes) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.imageIcon = imageIcon;
    this.textDes = textDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OkDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OkDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is left to the explicit addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ok_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OkDialogBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run btn_ok, image_icon, text_des. If only image_icon is absent, btn_ok resolves, the
    // break leaves id at image_icon, and the message names that view.
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.image_icon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.text_des;
      TextView textDes = ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of the wrong type fails with
      // ClassCastException rather than with the missing-view message.
      return new OkDialogBinding((ConstraintLayout) rootView, btnOk, imageIcon, textDes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
