/*
 * Gives typed access to the views of the item layout through fifteen final view fields. inflate
 * creates the view tree and passes it to bind. bind resolves the required children one by one, in
 * field order, and stops at the first one that is absent. With every child present, it builds the
 * binding through the private constructor. Any caller holding a binding can therefore use every
 * field without a null check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} for {@link R.layout#item}.
 */
public final class ItemViewBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot(); bind casts the root to ConstraintLayout,
   * so a root of another type throws a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageBadge;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final ImageView imageDetail;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ConstraintLayout layoutContents;

  /**
   * Holds the root itself, not a descendant. layoutItem and getRoot() refer to one object, so
   * changes made through either affect the whole item.
   */
  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final TextView textContents;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textResult;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final View viewBadgeGuide;

  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewStartPoint;

  /**
   * Private, so bind is the only way to obtain an instance. This keeps the rule that every field
   * was looked up and found non-null before construction.
   */
  private ItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageArrow,
      @NonNull ImageView imageBadge, @NonNull ImageView imageCheck,
      @NonNull ImageView imageDetail, @NonNull ImageView imageIcon,
      @NonNull ConstraintLayout layoutContents, @NonNull ConstraintLayout layoutItem,
      @NonNull TextView textContents, @NonNull TextView textName, @NonNull TextView textResult,
      @NonNull TextView textTime, @NonNull TextView textTitle, @NonNull View viewBadgeGuide,
      @NonNull View viewBottom, @NonNull View viewStartPoint) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.imageBadge = imageBadge;
    this.imageCheck = imageCheck;
    this.imageDetail = imageDetail;
    this.imageIcon = imageIcon;
    this.layoutContents = layoutContents;
    this.layoutItem = layoutItem;
    this.textContents = textContents;
    this.textName = textName;
    this.textResult = textResult;
    this.textTime = textTime;
    this.textTitle = textTitle;
    this.viewBadgeGuide = viewBadgeGuide;
    this.viewBottom = viewBottom;
    this.viewStartPoint = viewStartPoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a tree with no parent; the caller decides where and when to add getRoot() to the
    // screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here. The parent only supplies layout parameters, and attaching
    // happens through addView below. Because of this, the returned root is always the item's own
    // view rather than the parent.
    View root = inflater.inflate(R.layout.item, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The labeled block is the failure path. Each lookup writes its id into id before searching,
    // so a break leaves id naming the child that was missing. All fifteen checks must pass to
    // reach the return inside the block.
    missingId: {
      // Lookups search the descendants of rootView. The first null found decides the error, so if
      // both imageArrow and textTime are absent, only imageArrow is reported.
      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imageBadge;
      ImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageBadge == null) {
        break missingId;
      }

      id = R.id.imageCheck;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.imageDetail;
      ImageView imageDetail = ViewBindings.findChildViewById(rootView, id);
      if (imageDetail == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.layoutContents;
      ConstraintLayout layoutContents = ViewBindings.findChildViewById(rootView, id);
      if (layoutContents == null) {
        break missingId;
      }

      // The root carries this id itself, so it is taken by casting rather than by searching
      // children. No null check is needed for it.
      ConstraintLayout layoutItem = (ConstraintLayout) rootView;

      id = R.id.textContents;
      TextView textContents = ViewBindings.findChildViewById(rootView, id);
      if (textContents == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textResult;
      TextView textResult = ViewBindings.findChildViewById(rootView, id);
      if (textResult == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.viewBadgeGuide;
      View viewBadgeGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewBadgeGuide == null) {
        break missingId;
      }

      id = R.id.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewStartPoint;
      View viewStartPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewStartPoint == null) {
        break missingId;
      }

      // Reached only when all fourteen child lookups returned a view. The root is cast again for
      // the rootView parameter.
      return new ItemViewBinding((ConstraintLayout) rootView, imageArrow, imageBadge, imageCheck,
          imageDetail, imageIcon, layoutContents, layoutItem, textContents, textName, textResult,
          textTime, textTitle, viewBadgeGuide, viewBottom, viewStartPoint);
    }
    // id still holds the value from the failed step. getResourceName turns it into
    // package:type/entry form, so a missing textName yields a message ending in id/textName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
