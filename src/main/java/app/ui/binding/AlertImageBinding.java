/*
 * Gives callers typed handles on the views of the alert_image layout. Both inflate overloads end
 * in bind, which looks up the two image views by ID and reuses the root as moreLayout. bind either
 * returns a binding with all fields set or throws, so callers never see a null view.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AlertImageBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final ImageView alertImage;

  @androidx.annotation.NonNull
  public final ImageView image;

  @androidx.annotation.NonNull
  public final ConstraintLayout moreLayout;

  private AlertImageBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView alertImage, @androidx.annotation.NonNull ImageView image,
      @androidx.annotation.NonNull ConstraintLayout moreLayout) {
    this.root = rootView;
    this.alertImage = alertImage;
    this.image = image;
    this.moreLayout = moreLayout;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static AlertImageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static AlertImageBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching. Attachment happens
    // below only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.alert_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static AlertImageBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.alert;
      // findChildViewById searches the views below rootView, not rootView itself, so these IDs
      // must belong to children.
      ImageView alertImage = ViewBindings.findChildViewById(rootView, id);
      if (alertImage == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // moreLayout is the root itself and needs no lookup. If the layout's top element is not a
      // ConstraintLayout, this cast throws ClassCastException.
      ConstraintLayout moreLayout = (ConstraintLayout) rootView;

      return new AlertImageBinding((ConstraintLayout) rootView, alertImage, image, moreLayout);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, if
    // alert is found and image is not, id is R.id.image and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
