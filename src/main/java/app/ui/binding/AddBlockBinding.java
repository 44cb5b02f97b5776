/*
 * Holds typed references to the children of the addBlock layout, whose root is a
 * CoordinatorLayout, so callers can reach its icons, texts, two ConstraintLayouts, nine category
 * labels and lineView without repeated id lookups. Both inflate methods build the tree from
 * R.layout.addBlock and pass its root to bind. bind looks up every required child by id, throws at
 * the first one that is absent, and otherwise hands all references to the private constructor. The
 * object stores those references and nothing else.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class AddBlockBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageCloseSecond;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ConstraintLayout layoutAddBlock;

  @NonNull
  public final ConstraintLayout layoutCategory;

  @NonNull
  public final TextView textAdd;

  @NonNull
  public final TextView textBlock;

  @NonNull
  public final TextView textDes;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final AppCompatTextView categoryLabel1;

  @NonNull
  public final AppCompatTextView categoryLabel2;

  @NonNull
  public final AppCompatTextView categoryLabel3;

  @NonNull
  public final AppCompatTextView categoryLabel4;

  @NonNull
  public final AppCompatTextView categoryLabel5;

  @NonNull
  public final AppCompatTextView categoryLabel6;

  @NonNull
  public final AppCompatTextView categoryLabel7;

  @NonNull
  public final AppCompatTextView categoryLabel8;

  @NonNull
  public final AppCompatTextView categoryLabel9;

  @NonNull
  public final View lineView;

  /**
   * Parameters are positional, and several names differ from the fields they fill (imageClose2
   * fills imageCloseSecond, textTitle2 fills textSubtitle, viewCategory1 to viewCategory9 fill
   * categoryLabel1 to categoryLabel9, viewLine fills lineView). The call in bind must therefore
   * keep this exact order, because swapping two arguments of the same type would still compile and
   * store the wrong view.
   */
  private AddBlockBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView imageClose,
      @NonNull ImageView imageClose2, @NonNull ImageView imageIcon,
      @NonNull ConstraintLayout layoutAddBlock, @NonNull ConstraintLayout layoutCategory,
      @NonNull TextView textAdd, @NonNull TextView textBlock, @NonNull TextView textDes,
      @NonNull TextView textTitle, @NonNull TextView textTitle2,
      @NonNull AppCompatTextView viewCategory1, @NonNull AppCompatTextView viewCategory2,
      @NonNull AppCompatTextView viewCategory3, @NonNull AppCompatTextView viewCategory4,
      @NonNull AppCompatTextView viewCategory5, @NonNull AppCompatTextView viewCategory6,
      @NonNull AppCompatTextView viewCategory7, @NonNull AppCompatTextView viewCategory8,
      @NonNull AppCompatTextView viewCategory9, @NonNull View viewLine) {
    this.rootView = rootView;
    this.imageClose = imageClose;
    this.imageCloseSecond = imageClose2;
    this.imageIcon = imageIcon;
    this.layoutAddBlock = layoutAddBlock;
    this.layoutCategory = layoutCategory;
    this.textAdd = textAdd;
    this.textBlock = textBlock;
    this.textDes = textDes;
    this.textTitle = textTitle;
    this.textSubtitle = textTitle2;
    this.categoryLabel1 = viewCategory1;
    this.categoryLabel2 = viewCategory2;
    this.categoryLabel3 = viewCategory3;
    this.categoryLabel4 = viewCategory4;
    this.categoryLabel5 = viewCategory5;
    this.categoryLabel6 = viewCategory6;
    this.categoryLabel7 = viewCategory7;
    this.categoryLabel8 = viewCategory8;
    this.categoryLabel9 = viewCategory9;
    this.lineView = viewLine;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated with no parent, so it gets no layout params from a container, and the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static AddBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is then called on it.
   */
  @NonNull
  public static AddBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to parent
    // while returning the layout's own root rather than parent, which is the view bind expects to
    // receive and cast.
    View root = inflater.inflate(R.layout.addBlock, parent, false);
    if (attachToParent) {
      // The root is attached by hand after inflation, so the view added to parent is the same
      // object that bind wraps and getRoot returns.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks 20 children in a fixed order inside the labelled block, and any null result breaks out
   * early. Only after every lookup succeeds is rootView cast to CoordinatorLayout, which throws
   * ClassCastException if a view of another type was passed in.
   */
  @NonNull
  public static AddBlockBinding bind(@NonNull View rootView) {
    // Declared outside the block so that the failure path after it can still read the id of the
    // lookup that broke out.
    int id;
    missingId: {
      id = R.id.imageClose;
      // findChildViewById is generic, so its result is cast to ImageView on assignment. A view
      // that has this id but a different class therefore fails here with ClassCastException rather
      // than being reported as missing.
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageCloseSecond;
      ImageView imageCloseSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageCloseSecond == null) {
        break missingId;
      }

      id = R.id.imageIcon;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = R.id.layoutAddBlock;
      ConstraintLayout layoutAddBlock = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddBlock == null) {
        break missingId;
      }

      id = R.id.layoutCategory;
      ConstraintLayout layoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.textAdd;
      TextView textAdd = ViewBindings.findChildViewById(rootView, id);
      if (textAdd == null) {
        break missingId;
      }

      id = R.id.textBlock;
      TextView textBlock = ViewBindings.findChildViewById(rootView, id);
      if (textBlock == null) {
        break missingId;
      }

      id = R.id.textDes;
      TextView textDes = ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textSubtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      // The labels are checked from 1 to 9. For example, if categoryLabel3 and categoryLabel7 are
      // both absent, the block exits at categoryLabel3 and only that id is reported.
      id = R.id.categoryLabel1;
      AppCompatTextView categoryLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel1 == null) {
        break missingId;
      }

      id = R.id.categoryLabel2;
      AppCompatTextView categoryLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel2 == null) {
        break missingId;
      }

      id = R.id.categoryLabel3;
      AppCompatTextView categoryLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel3 == null) {
        break missingId;
      }

      id = R.id.categoryLabel4;
      AppCompatTextView categoryLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel4 == null) {
        break missingId;
      }

      id = R.id.categoryLabel5;
      AppCompatTextView categoryLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel5 == null) {
        break missingId;
      }

      id = R.id.categoryLabel6;
      AppCompatTextView categoryLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel6 == null) {
        break missingId;
      }

      id = R.id.categoryLabel7;
      AppCompatTextView categoryLabel7 = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel7 == null) {
        break missingId;
      }

      id = R.id.categoryLabel8;
      AppCompatTextView categoryLabel8 = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel8 == null) {
        break missingId;
      }

      id = R.id.categoryLabel9;
      AppCompatTextView categoryLabel9 = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel9 == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // This line is reached only when all 20 lookups returned views. The argument order mirrors
      // the constructor's parameter list.
      return new AddBlockBinding((CoordinatorLayout) rootView, imageClose, imageCloseSecond,
          imageIcon, layoutAddBlock, layoutCategory, textAdd, textBlock, textDes, textTitle,
          textSubtitle, categoryLabel1, categoryLabel2, categoryLabel3, categoryLabel4,
          categoryLabel5, categoryLabel6, categoryLabel7, categoryLabel8, categoryLabel9, lineView);
    }
    // This line is reached only through a break, so id holds the first missing view's id.
    // getResourceName turns it into a package:type/entry string, for example one ending in
    // id/imageIcon when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
