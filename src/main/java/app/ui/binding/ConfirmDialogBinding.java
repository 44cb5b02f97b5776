/*
 * Holds typed references to the button, image and two text views of the confirm dialog layout.
 * inflate creates the layout and passes its root to bind. bind looks up each child by id, fails
 * fast on the first missing one and only then builds the instance.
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

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for the confirm dialog layout. */
public final class ConfirmDialogBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is rootView cast to ConstraintLayout.
   */
  @NonNull private final ConstraintLayout root;

  /**
   * Must be a MaterialButton or a subclass in the layout, or the cast in bind throws
   * ClassCastException.
   */
  @NonNull public final MaterialButton confirmButton;

  @NonNull public final ImageView imageView;

  @NonNull public final TextView messageView;

  @NonNull public final TextView titleText;

  private ConfirmDialogBinding(
      @NonNull ConstraintLayout root,
      @NonNull MaterialButton confirmButton,
      @NonNull ImageView imageView,
      @NonNull TextView messageView,
      @NonNull TextView titleText) {
    this.root = root;
    this.confirmButton = confirmButton;
    this.imageView = imageView;
    this.messageView = messageView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ConfirmDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = R.id.confirmButton;
      MaterialButton confirmButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.messageView;
      TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the root cast throws ClassCastException
      // if rootView is not a ConstraintLayout.
      return new ConfirmDialogBinding(
          (ConstraintLayout) rootView, confirmButton, imageView, messageView, titleText);
    }
    // Resolves the id left by the failed lookup into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root. parent, if given, only
    // supplies layout params until addView runs.
    View root = inflater.inflate(R.layout.confirmDialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
