/*
 * Holds typed references to the alert_image_2 layout: inflate builds the view tree and hands its
 * root to bind, which fetches the two image views by id and pairs them with the root. The root
 * ConstraintLayout is stored as both rootView and moreLayout. A missing child ends binding with a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class AlertImageBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView alertIcon;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ConstraintLayout moreLayout;

  private AlertImageBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView alert,
      @NonNull ImageView image, @NonNull ConstraintLayout more) {
    this.rootView = rootView;
    this.alertIcon = alert;
    this.image = image;
    this.moreLayout = more;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertImageBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's own root; a true attachToParent then
    // needs a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.alert_image_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertImageBinding2 bind(@NonNull View rootView) {

    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The alert icon is checked first, so if both images are missing the message names alert.
      id = R.id.alert;
      ImageView alert = ViewBindings.findChildViewById(rootView, id);
      if (alert == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root view is the "more" layout itself.
      ConstraintLayout more = (ConstraintLayout) rootView;

      // Passing the cast root twice makes getRoot() and moreLayout return the same object.
      return new AlertImageBinding2(more, alert, image, more);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
