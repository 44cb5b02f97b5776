/*
 * Wraps the boost_result layout so callers reach its child views through typed final fields
 * instead of repeated id lookups. Both inflate overloads end in bind, and bind can also be called
 * directly on an existing root. bind resolves every id and checks that it is present, and only
 * then builds the instance through the private constructor. The binding holds no other state, and
 * every field is final, so each one points at the same view for the binding's whole life.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.ArcProgressView;

public final class BoostResultBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the passed root to ConstraintLayout,
   * so the layout's top element must be one, or the cast throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies visibility and elevation set on it to every view it
   * references, so changing this field's visibility affects views beyond the Group itself.
   */
  @NonNull
  public final Group groupCallBlock;

  /**
   * A Guideline only gives constrained views a position to anchor to and draws nothing itself.
   */
  @NonNull
  public final Guideline guideRight;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageEmpty01;

  @NonNull
  public final ImageView imageEmpty02;

  /**
   * These are nested layouts, and their own children are still found by bind because each lookup
   * searches the whole tree beneath the root, not just its direct children.
   */
  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutMiddle;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final TextView textBoostDes01;

  @NonNull
  public final TextView textBoostDes02;

  @NonNull
  public final TextView textBoostDes03;

  @NonNull
  public final TextView textCleanDes01;

  @NonNull
  public final TextView textCleanDes02;

  @NonNull
  public final TextView textCleanDes03;

  @NonNull
  public final TextView textCount01;

  @NonNull
  public final TextView textCount02;

  @NonNull
  public final TextView textCount03;

  @NonNull
  public final TextView textInfo01;

  @NonNull
  public final TextView textInfo02;

  @NonNull
  public final TextView textInfo03;

  @NonNull
  public final TextView textTitle;

  /**
   * Typed as ArcProgressView, so bind casts to that class. A layout element of another class with
   * this id fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ArcProgressView viewArc01;

  @NonNull
  public final ArcProgressView viewArc02;

  /**
   * Held as plain View, so no cast is applied and any view class in the layout satisfies these
   * fields.
   */
  @NonNull
  public final View viewCenter1;

  @NonNull
  public final View viewCenter2;

  @NonNull
  public final View viewClickable;

  @NonNull
  public final View viewLineLeft;

  @NonNull
  public final View viewLineRight;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. The arguments map one-to-one onto the same-named fields.
   */
  private BoostResultBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupCallBlock,
      @NonNull Guideline guideRight, @NonNull ImageView imageArrow,
      @NonNull ImageView imageEmpty01, @NonNull ImageView imageEmpty02,
      @NonNull ConstraintLayout layoutBottom, @NonNull ConstraintLayout layoutMiddle,
      @NonNull ConstraintLayout layoutTop, @NonNull TextView textBoostDes01,
      @NonNull TextView textBoostDes02, @NonNull TextView textBoostDes03,
      @NonNull TextView textCleanDes01, @NonNull TextView textCleanDes02,
      @NonNull TextView textCleanDes03, @NonNull TextView textCount01,
      @NonNull TextView textCount02, @NonNull TextView textCount03, @NonNull TextView textInfo01,
      @NonNull TextView textInfo02, @NonNull TextView textInfo03, @NonNull TextView textTitle,
      @NonNull ArcProgressView viewArc01, @NonNull ArcProgressView viewArc02,
      @NonNull View viewCenter1, @NonNull View viewCenter2, @NonNull View viewClickable,
      @NonNull View viewLineLeft, @NonNull View viewLineRight) {
    this.rootView = rootView;
    this.groupCallBlock = groupCallBlock;
    this.guideRight = guideRight;
    this.imageArrow = imageArrow;
    this.imageEmpty01 = imageEmpty01;
    this.imageEmpty02 = imageEmpty02;
    this.layoutBottom = layoutBottom;
    this.layoutMiddle = layoutMiddle;
    this.layoutTop = layoutTop;
    this.textBoostDes01 = textBoostDes01;
    this.textBoostDes02 = textBoostDes02;
    this.textBoostDes03 = textBoostDes03;
    this.textCleanDes01 = textCleanDes01;
    this.textCleanDes02 = textCleanDes02;
    this.textCleanDes03 = textCleanDes03;
    this.textCount01 = textCount01;
    this.textCount02 = textCount02;
    this.textCount03 = textCount03;
    this.textInfo01 = textInfo01;
    this.textInfo02 = textInfo02;
    this.textInfo03 = textInfo03;
    this.textTitle = textTitle;
    this.viewArc01 = viewArc01;
    this.viewArc02 = viewArc02;
    this.viewCenter1 = viewCenter1;
    this.viewCenter2 = viewCenter2;
    this.viewClickable = viewClickable;
    this.viewLineLeft = viewLineLeft;
    this.viewLineRight = viewLineRight;
  }

  /**
   * Returns the exact view that was passed to bind. After inflate, this is the freshly inflated
   * root, whether or not it was attached.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no parent to build LayoutParams
   * from. The view is returned detached, and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static BoostResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and attaches by hand afterwards, so inflate returns
   * the layout root itself rather than parent. When parent is given, it still supplies the
   * LayoutParams type for the root.
   */
  @NonNull
  public static BoostResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.boost_result, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child is detected only after root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose hierarchy carries the expected ids and classes, such as one inflated
   * elsewhere or reused by a list.
   */
  @NonNull
  public static BoostResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // The labelled block sends every failed check to one error path while id still holds the id
    // that failed. For example, if textCount02 is absent, the seventeen earlier lookups succeed,
    // id equals R.id.textCount02 at the break, and the message names that entry.
    missingId: {
      id = R.id.groupCallBlock;
      // The cast is checked at runtime, so a view with this id but of another class throws
      // ClassCastException instead of reaching the missing-id path.
      Group groupCallBlock = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (groupCallBlock == null) {
        break missingId;
      }

      id = R.id.guideRight;
      Guideline guideRight = (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (guideRight == null) {
        break missingId;
      }

      id = R.id.imageArrow;
      ImageView imageArrow = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.imageEmpty01;
      ImageView imageEmpty01 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageEmpty01 == null) {
        break missingId;
      }

      id = R.id.imageEmpty02;
      ImageView imageEmpty02 = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (imageEmpty02 == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      ConstraintLayout layoutBottom = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutMiddle;
      ConstraintLayout layoutMiddle = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      ConstraintLayout layoutTop = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.textBoostDes01;
      TextView textBoostDes01 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textBoostDes01 == null) {
        break missingId;
      }

      id = R.id.textBoostDes02;
      TextView textBoostDes02 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textBoostDes02 == null) {
        break missingId;
      }

      id = R.id.textBoostDes03;
      TextView textBoostDes03 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textBoostDes03 == null) {
        break missingId;
      }

      id = R.id.textCleanDes01;
      TextView textCleanDes01 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textCleanDes01 == null) {
        break missingId;
      }

      id = R.id.textCleanDes02;
      TextView textCleanDes02 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textCleanDes02 == null) {
        break missingId;
      }

      id = R.id.textCleanDes03;
      TextView textCleanDes03 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textCleanDes03 == null) {
        break missingId;
      }

      id = R.id.textCount01;
      TextView textCount01 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textCount01 == null) {
        break missingId;
      }

      id = R.id.textCount02;
      TextView textCount02 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textCount02 == null) {
        break missingId;
      }

      id = R.id.textCount03;
      TextView textCount03 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textCount03 == null) {
        break missingId;
      }

      id = R.id.textInfo01;
      TextView textInfo01 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textInfo01 == null) {
        break missingId;
      }

      id = R.id.textInfo02;
      TextView textInfo02 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textInfo02 == null) {
        break missingId;
      }

      id = R.id.textInfo03;
      TextView textInfo03 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textInfo03 == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.viewArc01;
      ArcProgressView viewArc01 = (ArcProgressView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewArc01 == null) {
        break missingId;
      }

      id = R.id.viewArc02;
      ArcProgressView viewArc02 = (ArcProgressView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewArc02 == null) {
        break missingId;
      }

      id = R.id.viewCenter1;
      View viewCenter1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewCenter1 == null) {
        break missingId;
      }

      id = R.id.viewCenter2;
      View viewCenter2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewCenter2 == null) {
        break missingId;
      }

      id = R.id.viewClickable;
      View viewClickable = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewClickable == null) {
        break missingId;
      }

      id = R.id.viewLineLeft;
      View viewLineLeft = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewLineLeft == null) {
        break missingId;
      }

      id = R.id.viewLineRight;
      View viewLineRight = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (viewLineRight == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeeded. rootView is cast here, after the child checks,
      // so a root that contains every id but is not a ConstraintLayout still fails with
      // ClassCastException.
      return new BoostResultBinding((ConstraintLayout) rootView, groupCallBlock, guideRight,
          imageArrow, imageEmpty01, imageEmpty02, layoutBottom, layoutMiddle, layoutTop,
          textBoostDes01, textBoostDes02, textBoostDes03, textCleanDes01, textCleanDes02,
          textCleanDes03, textCount01, textCount02, textCount03, textInfo01, textInfo02, textInfo03,
          textTitle, viewArc01, viewArc02, viewCenter1, viewCenter2, viewClickable, viewLineLeft,
          viewLineRight);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable. It runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, so a caller must catch that type, not a
    // resource or state exception, to handle a mismatched layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
