/*
 * Binds the screenImages layout, a ConstraintLayout root with three required image views, to final
 * fields. inflate creates the tree and delegates to bind, which looks up the images by id in order
 * and throws an exception naming the first one that is missing.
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

public final class ScreenImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView blueLightImg;

  @NonNull
  public final ImageView centerImg;

  /**
   * Filled from the view with id secscreenimgid; the field name does not follow the id.
   */
  @NonNull
  public final ImageView renbeRoImg;

  /**
   * The parameter names follow the layout ids, while the fields use other names. The mapping is by
   * position, so the order of arguments in bind decides which image lands in which field.
   */
  private ScreenImagesBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView blueLightImgId,
      @NonNull ImageView centerimgId, @NonNull ImageView secscreenimgid) {
    this.root = rootView;
    this.blueLightImg = blueLightImgId;
    this.centerImg = centerimgId;
    this.renbeRoImg = secscreenimgid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ScreenImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.screenImages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScreenImagesBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the error can name the first missing view.
    int id;
    // Because the field names differ from the ids searched, an error message names blueLightImgId,
    // centerimgId or secscreenimgid rather than the field.
    missingId: {
      id = R.id.blueLightImgId;
      ImageView blueLightImg = ViewBindings.findChildViewById(rootView, id);
      if (blueLightImg == null) {
        break missingId;
      }

      id = R.id.centerimgId;
      ImageView centerImg = ViewBindings.findChildViewById(rootView, id);
      if (centerImg == null) {
        break missingId;
      }

      id = R.id.secscreenimgid;
      ImageView renbeRoImg = ViewBindings.findChildViewById(rootView, id);
      if (renbeRoImg == null) {
        break missingId;
      }

      // All three lookups have passed here, but the root must still be a ConstraintLayout for the
      // cast.
      return new ScreenImagesBinding((ConstraintLayout) rootView, blueLightImg, centerImg,
          renbeRoImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
