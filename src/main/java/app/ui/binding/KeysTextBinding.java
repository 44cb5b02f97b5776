/*
 * Binds the keysText layout's single required text view to the field keysText, next to the
 * ConstraintLayout root; the view is found under the id keys. inflate creates the layout and
 * delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class KeysTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Filled from the view with id keys, not from an id named keysText.
   */
  @NonNull
  public final TextView keysText;

  private KeysTextBinding(@NonNull ConstraintLayout rootView, @NonNull TextView keys) {
    this.root = rootView;
    this.keysText = keys;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static KeysTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeysTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.keysText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeysTextBinding bind(@NonNull View rootView) {
    // With only one lookup, no labelled block is needed; a failure throws at once with the
    // resource name of keys.
    int id = R.id.keys;
    TextView keysText = ViewBindings.findChildViewById(rootView, id);
    if (keysText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must itself be a ConstraintLayout for this cast to succeed.
    return new KeysTextBinding((ConstraintLayout) rootView, keysText);
  }
}
