/*
 * Binds an inflated image list item layout, whose root is a ConstraintLayout, to five typed view
 * fields. Both inflate methods inflate the layout and hand its root to bind. bind looks up four
 * children by id and reuses the root itself as a fifth field. It throws on the first id not found,
 * so a returned binding has no unset field.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SimilarImageItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  /**
   * Typed only as View even though the other fields here have narrower types.
   */
  @androidx.annotation.NonNull
  public final View radioCleanerImage;

  /**
   * A TextView, unlike the field of the same name in the grid item binding, which is a plain View.
   */
  @androidx.annotation.NonNull
  public final TextView itemCover;

  /**
   * Holds the same object as root: bind casts rootView for it instead of searching for a child.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout mainLayout;

  @androidx.annotation.NonNull
  public final ImageView similarImageItem;

  @androidx.annotation.NonNull
  public final ImageView similarItemSelect;

  /**
   * Only bind calls this; the argument order differs from the lookup order in bind, so keep the
   * two in step by position.
   */
  private SimilarImageItemBinding(
      @androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull View radioCleanerImage, @androidx.annotation.NonNull TextView itemCover,
      @androidx.annotation.NonNull ConstraintLayout mainLayout,
      @androidx.annotation.NonNull ImageView similarImageItem,
      @androidx.annotation.NonNull ImageView similarItemSelect) {
    this.root = rootView;
    this.radioCleanerImage = radioCleanerImage;
    this.itemCover = itemCover;
    this.mainLayout = mainLayout;
    this.similarImageItem = similarImageItem;
    this.similarItemSelect = similarItemSelect;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @androidx.annotation.NonNull
  public static SimilarImageItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    missingId: {
      // The cast runs first, so a root of the wrong type fails with ClassCastException before any
      // child is checked.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.imgSimilarImgItem;
      ImageView similarImageItem = ViewBindings.findChildViewById(rootView, id);
      if (similarImageItem == null) {
        // Jumps out of the labelled block with id set to this child's id, which the error path
        // turns into a name.
        break missingId;
      }

      id = R.id.imgSimilarItemSelect;
      ImageView similarItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (similarItemSelect == null) {
        break missingId;
      }

      id = R.id.radioCleanerImageView;
      View radioCleanerImage = ViewBindings.findChildViewById(rootView, id);
      if (radioCleanerImage == null) {
        break missingId;
      }

      // Last lookup. Example: if imgSimilarItemSelect and this view are both missing, the error
      // names imgSimilarItemSelect, because the break there happens first.
      id = R.id.similarItemCover;
      TextView itemCover = ViewBindings.findChildViewById(rootView, id);
      if (itemCover == null) {
        break missingId;
      }

      return new SimilarImageItemBinding((ConstraintLayout) rootView, radioCleanerImage, itemCover,
          mainLayout, similarImageItem, similarItemSelect);
    }
    // The resource name, not the raw integer, goes into the message, so the layout that lacks the
    // view can be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static SimilarImageItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static SimilarImageItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields the item root with layout params for parent;
    // attaching, if wanted, happens below and requires a non-null parent.
    View root = inflater.inflate(R.layout.similar_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
