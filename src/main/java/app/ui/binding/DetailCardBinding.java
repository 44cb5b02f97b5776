/*
 * Holds typed references to the children of the detail_card layout, so callers reach each one
 * without their own findViewById calls. Callers get a binding either through the inflate methods
 * or by passing an already inflated root to bind. Both paths end in bind, which looks up every
 * child by id and hands them to the private constructor. Every field is final and set once, so a
 * binding keeps pointing at the view tree it was built from. If any required child is absent, bind
 * throws instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * Every public field is non-null after construction, because bind calls the constructor only once
 * all its lookups have succeeded.
 */
public final class DetailCardBinding implements ViewBinding {
  /**
   * The view passed to bind. getRoot returns it, and rootLayout holds the same object.
   */
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  @androidx.annotation.NonNull
  public final TextView detailButton;

  @androidx.annotation.NonNull
  public final ConstraintLayout detailLayout;

  @androidx.annotation.NonNull
  public final ConstraintLayout existLayout;

  /**
   * Not found by id. bind fills it with the root view itself, so it is always the same object that
   * getRoot returns.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout rootLayout;

  @androidx.annotation.NonNull
  public final ConstraintLayout topLayout;

  @androidx.annotation.NonNull
  public final TextView noDataText;

  @androidx.annotation.NonNull
  public final TextView countText1;

  @androidx.annotation.NonNull
  public final TextView countText2;

  @androidx.annotation.NonNull
  public final TextView countText3;

  @androidx.annotation.NonNull
  public final TextView descriptionText;

  @androidx.annotation.NonNull
  public final TextView descriptionText1;

  @androidx.annotation.NonNull
  public final TextView descriptionText2;

  @androidx.annotation.NonNull
  public final TextView descriptionText3;

  @androidx.annotation.NonNull
  public final TextView titleText;

  @androidx.annotation.NonNull
  public final View centerView1;

  @androidx.annotation.NonNull
  public final View centerView2;

  @androidx.annotation.NonNull
  public final ImageView imageArrow;

  @androidx.annotation.NonNull
  public final ConstraintLayout layoutBottom;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final TextView emptyText;

  @androidx.annotation.NonNull
  public final TextView moreText;

  @androidx.annotation.NonNull
  public final View marginView;

  /**
   * Private, so instances come only from bind. The parameters follow the layout id names and are
   * assigned, in order, to the matching fields.
   */
  private DetailCardBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull TextView btnDetail, @androidx.annotation.NonNull ConstraintLayout clDetail,
      @androidx.annotation.NonNull ConstraintLayout layoutExist,
      @androidx.annotation.NonNull ConstraintLayout layoutRoot,
      @androidx.annotation.NonNull ConstraintLayout layoutTop, @androidx.annotation.NonNull TextView noData,
      @androidx.annotation.NonNull TextView textCount01, @androidx.annotation.NonNull TextView textCount02,
      @androidx.annotation.NonNull TextView textCount03, @androidx.annotation.NonNull TextView textDes,
      @androidx.annotation.NonNull TextView textDes01, @androidx.annotation.NonNull TextView textDes02,
      @androidx.annotation.NonNull TextView textDes03, @androidx.annotation.NonNull TextView textTitle,
      @androidx.annotation.NonNull View viewCenter1, @androidx.annotation.NonNull View viewCenter2,
      @androidx.annotation.NonNull ImageView imageArrow, @androidx.annotation.NonNull ConstraintLayout layoutBottom,
      @androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull TextView textEmpty,
      @androidx.annotation.NonNull TextView textMore, @androidx.annotation.NonNull View viewMargin) {
    this.root = rootView;
    this.detailButton = btnDetail;
    this.detailLayout = clDetail;
    this.existLayout = layoutExist;
    this.rootLayout = layoutRoot;
    this.topLayout = layoutTop;
    this.noDataText = noData;
    this.countText1 = textCount01;
    this.countText2 = textCount02;
    this.countText3 = textCount03;
    this.descriptionText = textDes;
    this.descriptionText1 = textDes01;
    this.descriptionText2 = textDes02;
    this.descriptionText3 = textDes03;
    this.titleText = textTitle;
    this.centerView1 = viewCenter1;
    this.centerView2 = viewCenter2;
    this.imageArrow = imageArrow;
    this.layoutBottom = layoutBottom;
    this.recyclerView = recyclerView;
    this.emptyText = textEmpty;
    this.moreText = textMore;
    this.marginView = viewMargin;
  }

  /**
   * A covariant override that narrows ViewBinding's View return type to ConstraintLayout, so
   * callers need no cast.
   */
  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With a null parent, the root's layout attributes are not turned into layout parameters and the
   * view stays detached, so the caller must add it to a hierarchy.
   */
  @androidx.annotation.NonNull
  public static DetailCardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Delegates unchanged to the three-argument inflate, so the two behave identically.
   */
  @androidx.annotation.NonNull
  public static DetailCardBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent);
  }

  @androidx.annotation.NonNull
  public static DetailCardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters that suit that container. The false
    // flag makes the call return the inflated root rather than parent, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.detail_card, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if it throws, the view stays added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose tree uses the detail_card ids, not only on one from inflate. The root
   * must be a ConstraintLayout, or the casts below throw ClassCastException.
   */
  @androidx.annotation.NonNull
  public static DetailCardBinding bind(@androidx.annotation.NonNull View rootView) {
    // Looks up each required child view; leaves the block on the first one that is missing.
    int id;
    // id is set before each lookup, so after a break it still names the view that was not found.
    missingId: {
      // Lookups run in a fixed order and the first absent id wins. If both text_des and text_title
      // were missing, the message would name text_des because it is checked earlier.
      id = R.id.btn_detail;
      TextView detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.cl_detail;
      ConstraintLayout clDetail = ViewBindings.findChildViewById(rootView, id);
      if (clDetail == null) {
        break missingId;
      }

      id = R.id.layout_exist;
      ConstraintLayout layoutExist = ViewBindings.findChildViewById(rootView, id);
      if (layoutExist == null) {
        break missingId;
      }

      // The root itself fills rootLayout. This cast runs before layout_top is checked, so a root
      // of another type throws ClassCastException here, unless one of the three earlier lookups
      // has already broken out.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.text_count_01;
      TextView textCount01 = ViewBindings.findChildViewById(rootView, id);
      if (textCount01 == null) {
        break missingId;
      }

      id = R.id.text_count_02;
      TextView textCount02 = ViewBindings.findChildViewById(rootView, id);
      if (textCount02 == null) {
        break missingId;
      }

      id = R.id.text_count_03;
      TextView textCount03 = ViewBindings.findChildViewById(rootView, id);
      if (textCount03 == null) {
        break missingId;
      }

      id = R.id.text_des;
      TextView textDes = ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.text_des_01;
      TextView textDes01 = ViewBindings.findChildViewById(rootView, id);
      if (textDes01 == null) {
        break missingId;
      }

      id = R.id.text_des_02;
      TextView textDes02 = ViewBindings.findChildViewById(rootView, id);
      if (textDes02 == null) {
        break missingId;
      }

      id = R.id.text_des_03;
      TextView textDes03 = ViewBindings.findChildViewById(rootView, id);
      if (textDes03 == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.view_center_1;
      View viewCenter1 = ViewBindings.findChildViewById(rootView, id);
      if (viewCenter1 == null) {
        break missingId;
      }

      id = R.id.view_center_2;
      View viewCenter2 = ViewBindings.findChildViewById(rootView, id);
      if (viewCenter2 == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // The lookup uses R.id.recycler, while the field is named recyclerView, so searching by the
      // id name will not find the field.
      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.text_more;
      TextView textMore = ViewBindings.findChildViewById(rootView, id);
      if (textMore == null) {
        break missingId;
      }

      // view_margin is as required as the visible widgets.
      id = R.id.view_margin;
      View viewMargin = ViewBindings.findChildViewById(rootView, id);
      if (viewMargin == null) {
        break missingId;
      }

      // Reached only after all 21 lookups have succeeded. rootView is cast once for root and also
      // arrives through layoutRoot, so both fields hold the same object.
      return new DetailCardBinding((ConstraintLayout) rootView, detailButton, clDetail,
          layoutExist, layoutRoot, layoutTop, noData, textCount01, textCount02, textCount03,
          textDes, textDes01, textDes02, textDes03, textTitle, viewCenter1, viewCenter2, imageArrow,
          layoutBottom, recyclerView, textEmpty, textMore, viewMargin);
    }
    // getResourceName turns the numeric id into its full resource name, one ending in id/ and the
    // entry name, so the message is readable. It throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so bind and both inflate methods can throw it without declaring
    // it. The message carries the resource name found above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
