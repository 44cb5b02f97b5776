/*
 * Wraps a layout of three views and exposes them, in order, as final fields. inflate builds the
 * tree from three_image and hands it to bind, and bind can also take an existing tree. bind
 * fetches each of the three IDs in turn and throws on the first one that is missing, so a returned
 * binding always holds all three.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * 三張圖片的佈局
 */
public final class ThreeImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the layout may use any view class for these three IDs and callers must
   * cast before using class-specific methods.
   */
  @NonNull
  public final View first_image;

  @NonNull
  public final View second_image;

  @NonNull
  public final View third_image;

  private ThreeImageBinding(@NonNull ConstraintLayout rootView, @NonNull View image0,
      @NonNull View image1, @NonNull View image2) {
    this.rootView = rootView;
    this.first_image = image0;
    this.second_image = image1;
    this.third_image = image2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreeImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.three_image, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeImageBinding bind(@NonNull View rootView) {
    // Records the ID of the first required view that is missing.
    int id;
    missingId: {
      // The fully qualified R here is the same class as the imported R, so the lookup matches the
      // other binding files.
      View first_image = ViewBindings.findChildViewById(rootView,
          com.telsarix.v3mobilesecurity.R.id.first_image);
      if (first_image == null) {
        id = com.telsarix.v3mobilesecurity.R.id.first_image;
        break missingId;
      }

      View second_image = ViewBindings.findChildViewById(rootView,
          com.telsarix.v3mobilesecurity.R.id.second_image);
      if (second_image == null) {
        id = com.telsarix.v3mobilesecurity.R.id.second_image;
        break missingId;
      }

      View third_image = ViewBindings.findChildViewById(rootView,
          com.telsarix.v3mobilesecurity.R.id.third_image);
      if (third_image == null) {
        id = com.telsarix.v3mobilesecurity.R.id.third_image;
        break missingId;
      }

      // The cast throws ClassCastException if the root of the tree is not a ConstraintLayout.
      return new ThreeImageBinding((ConstraintLayout) rootView, first_image, second_image,
          third_image);
    }
    // Only the first missing ID is reported; for example, if first_image is absent the message
    // names it even when the others are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
