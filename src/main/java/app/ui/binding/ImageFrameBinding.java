/*
 * Inflates or wraps the image_frame layout, a FrameLayout root with one required ImageView. bind
 * looks up the image by id and throws, naming that id, if it is absent. The root doubles as
 * infoLayout, so getRoot and infoLayout return the same FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout infoLayout;

  private ImageFrameBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull FrameLayout info) {
    this.rootView = rootView;
    this.imageView = image;
    this.infoLayout = info;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but without attaching. If attachToParent is true
    // and parent is null, the call fails at addView.
    View root = inflater.inflate(com.telsarix.v3mobilesecurity.R.layout.image_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageFrameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = com.telsarix.v3mobilesecurity.R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // No lookup happens here: the root view is reused as the info frame. It must be a
      // FrameLayout, or the cast throws ClassCastException.
      FrameLayout info = (FrameLayout) rootView;

      return new ImageFrameBinding((FrameLayout) rootView, image, info);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
