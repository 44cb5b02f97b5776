/*
 * Inflates or wraps the similar_image_item layout and keeps typed references to a center view, a
 * cover ConstraintLayout and the image view. bind finds the three children by id in order and
 * throws, naming the first absent one. The root itself fills mainLayout, so mainLayout and getRoot
 * refer to the same object.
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

public final class SimilarImageItemBinding3 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so no cast is applied and a view of any class with this id is accepted.
   */
  @NonNull
  public final View centerView;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ConstraintLayout coverLayout;

  @NonNull
  public final ImageView similarImage;

  private SimilarImageItemBinding3(@NonNull ConstraintLayout rootView, @NonNull View centerView,
      @NonNull ConstraintLayout clMain, @NonNull ConstraintLayout imgCover,
      @NonNull ImageView imgSimilarImgRecyclerItem) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.mainLayout = clMain;
    this.coverLayout = imgCover;
    this.similarImage = imgSimilarImgRecyclerItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimilarImageItemBinding3 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimilarImageItemBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and uses parent only for layout params. When attachToParent is true,
    // addView needs a non-null parent.
    View root = inflater.inflate(com.telsarix.v3mobilesecurity.R.layout.similar_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimilarImageItemBinding3 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = com.telsarix.v3mobilesecurity.R.id.center_view;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      // Reuses the root as the main layout before the remaining lookups run. If the root is not a
      // ConstraintLayout, this throws ClassCastException before img_cover is checked.
      ConstraintLayout clMain = (ConstraintLayout) rootView;

      id = com.telsarix.v3mobilesecurity.R.id.img_cover;
      // The cover must be a ConstraintLayout, so a view of another type with this id throws
      // ClassCastException rather than being reported missing.
      ConstraintLayout imgCover = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = com.telsarix.v3mobilesecurity.R.id.img_similar_img_recycler_item;
      ImageView imgSimilarImgRecyclerItem = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgSimilarImgRecyclerItem == null) {
        break missingId;
      }

      return new SimilarImageItemBinding3((ConstraintLayout) rootView, centerView, clMain, imgCover,
          imgSimilarImgRecyclerItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
