/*
 * Binds the input_dialog layout: two MaterialButtons, an EditText and two TextViews under a
 * ConstraintLayout root. inflate builds the view tree and hands it to bind, which checks the five
 * ids in the order btn_cancel, btn_ok, edit, text_des, text_title. It throws a
 * NullPointerException for the first one that is absent, so every instance holds five non-null
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class InputDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final EditText edit;

  @NonNull
  public final TextView textDes;

  @NonNull
  public final TextView textTitle;

  /**
   * Only bind calls this constructor, after each of the five lookups has returned a view.
   */
  private InputDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnCancel,
      @NonNull MaterialButton btnOk, @NonNull EditText edit, @NonNull TextView textDes,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.edit = edit;
    this.textDes = textDes;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; with a non-null parent,
    // that parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.input_dialog, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // If both btn_cancel and text_title are missing, only btn_cancel is reported, since the
      // lookup stops at the first null.
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.text_des;
      TextView textDes = ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException for any other root type.
      return new InputDialogBinding((ConstraintLayout) rootView, btnCancel, btnOk, edit, textDes,
          textTitle);
    }
    // Reached only after a break, with id still holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
