/*
 * Binds the similar_image_item layout, a ConstraintLayout root with an image and a size text view.
 * bind takes mainLayout from the root and finds the image and the text by ID. It builds the
 * binding only when both exist.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 레이아웃의 뷰를 묶는 뷰 바인딩 클래스입니다.
 */
public final class SimilarImageItemBinding2 implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView, so getRoot() and mainLayout always return one view.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout mainLayout;

  @androidx.annotation.NonNull
  public final ImageView image;

  @androidx.annotation.NonNull
  public final TextView imageSize;

  private SimilarImageItemBinding2(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ConstraintLayout clMain,
      @androidx.annotation.NonNull ImageView imgSimilarImgItem,
      @androidx.annotation.NonNull TextView textImgSize) {
    this.rootView = rootView;
    this.mainLayout = clMain;
    this.image = imgSimilarImgItem;
    this.imageSize = textImgSize;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SimilarImageItemBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SimilarImageItemBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(
        R.layout.similar_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static SimilarImageItemBinding2 bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    missingId: {
      // The root cast comes first, before id is set; a root of the wrong type throws
      // ClassCastException here and no lookup runs.
      ConstraintLayout clMain = (ConstraintLayout) rootView;
      id = R.id.img_similar_img_item;
      // The image is looked up before the size text, so if both are missing the image ID is
      // reported.
      ImageView image = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text_img_size;
      TextView imageSize = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageSize == null) {
        break missingId;
      }

      return new SimilarImageItemBinding2((ConstraintLayout) rootView, clMain, image, imageSize);
    }
    // Example: when text_img_size is missing, id holds R.id.text_img_size and getResourceName
    // gives the "package:id/text_img_size" name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
