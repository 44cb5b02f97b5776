/*
 * Wraps the small icon layout, exposing its single image child and its RelativeLayout root.
 * inflate builds the layout and passes it to bind, and bind looks up the image by id. If the image
 * is absent, bind throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class IconLayout2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView iconImage;

  /**
   * The same object as root. bind fills it by casting the root view, not by a lookup.
   */
  @NonNull
  public final RelativeLayout baseLayout;

  private IconLayout2Binding(@NonNull RelativeLayout root, @NonNull ImageView iconImage,
      @NonNull RelativeLayout baseLayout) {
    this.root = root;
    this.iconImage = iconImage;
    this.baseLayout = baseLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static IconLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root. parent, if given, only
    // supplies layout parameters until the optional addView below, which needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.iconLayout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconLayout2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // With only one lookup, any error message here can only name iconImage's resource.
    missingId: {
      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after the image lookup
      // has succeeded.
      RelativeLayout baseLayout = (RelativeLayout) rootView;

      return new IconLayout2Binding((RelativeLayout) rootView, iconImage, baseLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
