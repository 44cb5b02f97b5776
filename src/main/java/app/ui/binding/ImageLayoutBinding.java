/*
 * Binds the image_layout layout, whose RelativeLayout root must contain one ImageView; bind finds
 * that image by ID and otherwise reuses the root.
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

public final class ImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * linearLayout1 is the root RelativeLayout itself, so it and getRoot() return the same object.
   */
  @NonNull
  public final RelativeLayout linearLayout1;

  private ImageLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageIcon,
      @NonNull RelativeLayout layoutBase) {
    this.rootView = rootView;
    this.icon = imageIcon;
    this.linearLayout1 = layoutBase;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the RelativeLayout root itself, which bind then casts.
    View root = inflater.inflate(R.layout.image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageIcon;
      // imageIcon is the only lookup, so it is the only ID the exception below can ever name.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Cast rather than looked up; a root of any other class throws ClassCastException here, not
      // the missing-view error.
      RelativeLayout linearLayout1 = (RelativeLayout) rootView;

      return new ImageLayoutBinding((RelativeLayout) rootView, icon, linearLayout1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
