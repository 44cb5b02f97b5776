/*
 * Turns the dummySplash layout into an object holding typed references to its root and two
 * required children. inflate builds the view tree and passes it to bind, which finds each child by
 * id and either returns a complete binding or throws an exception naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class DummySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView imageDummySplash;

  @NonNull
  public final RelativeLayout layoutDummySplashContainer;

  private DummySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageDummySplash,
      @NonNull RelativeLayout layoutDummySplashContainer) {
    this.root = rootView;
    this.imageDummySplash = imageDummySplash;
    this.layoutDummySplashContainer = layoutDummySplashContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DummySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DummySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use the parent's layout params,
    // yet still return the layout root rather than the parent.
    View root = inflater.inflate(R.layout.dummySplash, parent, false);
    // A true flag needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DummySplashBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // A break out of this block skips the return and leaves id at the lookup that failed; for
    // example, if the image is missing, the container is never searched.
    missingId: {
      id = R.id.imageDummySplash;
      AppCompatImageView imageDummySplash = ViewBindings.findChildViewById(rootView, id);
      if (imageDummySplash == null) {
        break missingId;
      }

      id = R.id.layoutDummySplashContainer;
      RelativeLayout layoutDummySplashContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDummySplashContainer == null) {
        break missingId;
      }

      return new DummySplashBinding((ConstraintLayout) rootView, imageDummySplash,
          layoutDummySplashContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
