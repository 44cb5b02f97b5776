/*
 * Binds an inflated image grid item layout, whose root is a ConstraintLayout, to eight typed child
 * view fields. Both inflate methods inflate the layout and pass the root to bind. bind resolves
 * every child by id, throws on the first one missing and otherwise builds the binding through the
 * private constructor, so every field of a returned instance is set.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageGridItemBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  /**
   * A plain View, so only View methods are available on it without a cast.
   */
  @androidx.annotation.NonNull
  public final View itemCover;

  @androidx.annotation.NonNull
  public final ImageView gridItem;

  @androidx.annotation.NonNull
  public final ImageView gridItemNew;

  @androidx.annotation.NonNull
  public final ImageView gridItemOpen;

  @androidx.annotation.NonNull
  public final ImageView gridItemSelect;

  @androidx.annotation.NonNull
  public final ImageView gridItemSelectFrame;

  @androidx.annotation.NonNull
  public final ImageView gridRegexTypeItem;

  @androidx.annotation.NonNull
  public final ImageView gridVideoItem;

  /**
   * Called only from bind, with all children already found. The parameters are matched by
   * position, and several share the ImageView type, so swapping two arguments would still compile
   * but bind the wrong views.
   */
  private ImageGridItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull View itemCover, @androidx.annotation.NonNull ImageView gridItem,
      @androidx.annotation.NonNull ImageView gridItemNew,
      @androidx.annotation.NonNull ImageView gridItemOpen,
      @androidx.annotation.NonNull ImageView gridItemSelect,
      @androidx.annotation.NonNull ImageView gridItemSelectFrame,
      @androidx.annotation.NonNull ImageView gridRegexTypeItem,
      @androidx.annotation.NonNull ImageView gridVideoItem) {
    this.root = rootView;
    this.itemCover = itemCover;
    this.gridItem = gridItem;
    this.gridItemNew = gridItemNew;
    this.gridItemOpen = gridItemOpen;
    this.gridItemSelect = gridItemSelect;
    this.gridItemSelectFrame = gridItemSelectFrame;
    this.gridRegexTypeItem = gridRegexTypeItem;
    this.gridVideoItem = gridVideoItem;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Checks children in a fixed order and reports only the first one missing. The ids do not share
   * the field names: for example, gridItem comes from imgPgGridItem and itemCover from
   * viewItemCover.
   */
  @androidx.annotation.NonNull
  public static ImageGridItemBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    missingId: {
      id = R.id.imgPgGridItem;
      // findChildViewById looks below rootView only, so a child whose id matches the root itself
      // would not be found.
      ImageView gridItem = ViewBindings.findChildViewById(rootView, id);
      if (gridItem == null) {
        // The labelled break jumps past the return to the error path, and id keeps the value of
        // the child that failed.
        break missingId;
      }

      id = R.id.imgPgGridItemNew;
      ImageView gridItemNew = ViewBindings.findChildViewById(rootView, id);
      if (gridItemNew == null) {
        break missingId;
      }

      id = R.id.imgPgGridItemOpen;
      ImageView gridItemOpen = ViewBindings.findChildViewById(rootView, id);
      if (gridItemOpen == null) {
        break missingId;
      }

      id = R.id.imgPgGridItemSelect;
      ImageView gridItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (gridItemSelect == null) {
        break missingId;
      }

      id = R.id.imgPgGridItemSelectFrame;
      ImageView gridItemSelectFrame = ViewBindings.findChildViewById(rootView, id);
      if (gridItemSelectFrame == null) {
        break missingId;
      }

      id = R.id.imgPgGridRegexTypeItem;
      ImageView gridRegexTypeItem = ViewBindings.findChildViewById(rootView, id);
      if (gridRegexTypeItem == null) {
        break missingId;
      }

      id = R.id.imgPgGridVideoItem;
      ImageView gridVideoItem = ViewBindings.findChildViewById(rootView, id);
      if (gridVideoItem == null) {
        break missingId;
      }

      // Checked last, so if this view and any earlier one are both absent, the message names the
      // earlier one.
      id = R.id.viewItemCover;
      View itemCover = ViewBindings.findChildViewById(rootView, id);
      if (itemCover == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root of another type therefore fails with
      // ClassCastException only when every child is present.
      return new ImageGridItemBinding((ConstraintLayout) rootView, itemCover, gridItem, gridItemNew, gridItemOpen, gridItemSelect, gridItemSelectFrame, gridRegexTypeItem, gridVideoItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying the resource name (package:type/entry) of the missing id,
    // not a null dereference inside this method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static ImageGridItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ImageGridItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the item root, not parent. Passing
    // parent still gives the root layout params that fit parent.
    View root = inflater.inflate(R.layout.image_grid_item, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
