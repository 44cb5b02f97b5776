package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.telsarix.v3mobilesecurity.R;

/**
 * Typed handle to the views of the ixrolix_mail_edit layout (the e-mail entry of the leak check).
 */
public final class IxroLixMailEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final MaterialTextView errorView;

  private IxroLixMailEditBinding(@NonNull ConstraintLayout rootView, @NonNull EditText emailEditText,
      @NonNull MaterialTextView errorView) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IxroLixMailEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ixrolix_mail_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IxroLixMailEditBinding bind(@NonNull View rootView) {
    int id = R.id.email_edit_text;
    EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
    if (emailEditText != null) {
      id = R.id.error_view;
      MaterialTextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView != null) {
        return new IxroLixMailEditBinding((ConstraintLayout) rootView, emailEditText, errorView);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
