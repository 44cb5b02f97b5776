/*
 * Binds the delete_item layout, a ConstraintLayout with a button and two text views, to typed
 * fields. The inflate overloads inflate the layout, optionally attach it to a parent, and then
 * pass the root to bind. bind finds each child by id and throws on the first missing one, naming
 * its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

public final class DeleteItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatButton, so bind's cast requires that class or a subclass in the layout.
   */
  @NonNull
  public final AppCompatButton deleteBtn;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final TextView numTxt;

  private DeleteItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton deleteBtn,
      @NonNull TextView nameTxt, @NonNull TextView numTxt) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.nameTxt = nameTxt;
    this.numTxt = numTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same attach rule as in the other bindings: attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.delete_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Checks run in the order deleteBtn, nameTxt, numTxt. If both nameTxt and numTxt are absent,
    // only nameTxt is named, because the first break ends the lookups.
    missingId: {
      id = R.id.deleteBtn;
      AppCompatButton deleteBtn = (AppCompatButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.nameTxt;
      TextView nameTxt = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.numTxt;
      TextView numTxt = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (numTxt == null) {
        break missingId;
      }

      // The root is cast only after all three children are found.
      return new DeleteItemBinding((ConstraintLayout) rootView, deleteBtn, nameTxt, numTxt);
    }
    // The failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
