/*
 * Binds an inflated usage report layout, whose root is a ConstraintLayout, to twenty-four typed
 * child views kept in public final fields. Both inflate methods inflate the layout and pass the
 * root to bind. bind resolves each child by id in alphabetical id order and stops at the first id
 * that is absent, throwing an exception that names it. Otherwise it passes every view to the
 * private constructor, so a returned binding never has an unset field.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.telsarix.v3mobilesecurity.view.ArcProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UsageReportBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout root;

  /**
   * One of four nested ConstraintLayout sections found by id below the root; each is distinct from
   * root.
   */
  @androidx.annotation.NonNull
  public final ConstraintLayout layoutTop;

  @androidx.annotation.NonNull
  public final ConstraintLayout layoutMiddle;

  @androidx.annotation.NonNull
  public final ConstraintLayout layoutMiddle2;

  @androidx.annotation.NonNull
  public final ConstraintLayout layoutMiddle3;

  /**
   * Typed as ImageView, unlike viewArc01 and viewArc02, which are ArcProgressView; code that
   * treats the four arcs alike must allow for the two types.
   */
  @androidx.annotation.NonNull
  public final ImageView viewArc03;

  /**
   * An ArcProgressView. Its own methods can be called directly on this field without a cast.
   */
  @androidx.annotation.NonNull
  public final ArcProgressView viewArc01;

  @androidx.annotation.NonNull
  public final ArcProgressView viewArc02;

  @androidx.annotation.NonNull
  public final ImageView imageEmpty03;

  @androidx.annotation.NonNull
  public final ImageView imageEmpty04;

  /**
   * Also an ImageView, so like viewArc03 it offers no ArcProgressView methods.
   */
  @androidx.annotation.NonNull
  public final ImageView viewArc04;

  /**
   * A plain View, so only View methods apply without a cast.
   */
  @androidx.annotation.NonNull
  public final View margin;

  /**
   * The description text views come in pairs, one ending 01 and one ending 02, for each of four
   * prefixes. Each is a separate field looked up by its own id.
   */
  @androidx.annotation.NonNull
  public final TextView textApplockDes01;

  @androidx.annotation.NonNull
  public final TextView textBoostDes01;

  @androidx.annotation.NonNull
  public final TextView textCleanDes01;

  @androidx.annotation.NonNull
  public final TextView textGalleryDes01;

  @androidx.annotation.NonNull
  public final TextView textApplockDes02;

  @androidx.annotation.NonNull
  public final TextView textBoostDes02;

  @androidx.annotation.NonNull
  public final TextView textCleanDes02;

  @androidx.annotation.NonNull
  public final TextView textGalleryDes02;

  /**
   * The three center views are plain Views found by id like the others; bind requires all three.
   */
  @androidx.annotation.NonNull
  public final View viewCenter1;

  @androidx.annotation.NonNull
  public final View viewCenter2;

  @androidx.annotation.NonNull
  public final View viewCenter3;

  @androidx.annotation.NonNull
  public final TextView textTitle;

  /**
   * A ConstraintLayout Group helper. Setting its visibility applies to the views it references in
   * the layout, not just to the Group itself.
   */
  @androidx.annotation.NonNull
  public final Group reportUsageBooster;

  /**
   * Takes all twenty-five views by position. The parameter order differs from both the field order
   * and the lookup order in bind, and many parameters share a type (TextView, View, ImageView).
   * Swapping two of them compiles but binds the wrong views, so match each argument to its
   * parameter name when editing.
   */
  private UsageReportBinding(
      @androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ConstraintLayout layoutTop,
      @androidx.annotation.NonNull ConstraintLayout layoutMiddle,
      @androidx.annotation.NonNull ConstraintLayout layoutMiddle2,
      @androidx.annotation.NonNull ConstraintLayout layoutMiddle3,
      @androidx.annotation.NonNull ImageView viewArc03,
      @androidx.annotation.NonNull ArcProgressView viewArc01, @androidx.annotation.NonNull
      ArcProgressView viewArc02, @androidx.annotation.NonNull ImageView imageEmpty03,
      @androidx.annotation.NonNull ImageView imageEmpty04, @androidx.annotation.NonNull ImageView viewArc04,
      @androidx.annotation.NonNull View margin, @androidx.annotation.NonNull TextView textApplockDes01,
      @androidx.annotation.NonNull TextView textBoostDes01, @androidx.annotation.NonNull TextView textCleanDes01,
      @androidx.annotation.NonNull TextView textGalleryDes01,
      @androidx.annotation.NonNull TextView textApplockDes02,
      @androidx.annotation.NonNull TextView textBoostDes02,
      @androidx.annotation.NonNull TextView textCleanDes02,
      @androidx.annotation.NonNull TextView textGalleryDes02, @androidx.annotation.NonNull View viewCenter1,
      @androidx.annotation.NonNull View viewCenter2, @androidx.annotation.NonNull View viewCenter3,
      @androidx.annotation.NonNull TextView textTitle, @androidx.annotation.NonNull Group reportUsageBooster) {
    this.root = rootView;
    this.layoutTop = layoutTop;
    this.layoutMiddle = layoutMiddle;
    this.layoutMiddle2 = layoutMiddle2;
    this.layoutMiddle3 = layoutMiddle3;
    this.viewArc03 = viewArc03;
    this.viewArc01 = viewArc01;
    this.viewArc02 = viewArc02;
    this.imageEmpty03 = imageEmpty03;
    this.imageEmpty04 = imageEmpty04;
    this.viewArc04 = viewArc04;
    this.margin = margin;
    this.textApplockDes01 = textApplockDes01;
    this.textBoostDes01 = textBoostDes01;
    this.textCleanDes01 = textCleanDes01;
    this.textGalleryDes01 = textGalleryDes01;
    this.textApplockDes02 = textApplockDes02;
    this.textBoostDes02 = textBoostDes02;
    this.textCleanDes02 = textCleanDes02;
    this.textGalleryDes02 = textGalleryDes02;
    this.viewCenter1 = viewCenter1;
    this.viewCenter2 = viewCenter2;
    this.viewCenter3 = viewCenter3;
    this.textTitle = textTitle;
    this.reportUsageBooster = reportUsageBooster;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Looks up every child with ViewBindings.findChildViewById, which searches the descendants of
   * rootView, in alphabetical order of the id names. Only the first missing id is reported, not
   * all of them.
   */
  @androidx.annotation.NonNull
  public static UsageReportBinding bind(@androidx.annotation.NonNull View rootView) {
    // The id of the first missing child is kept for the error message.
    int id;
    missingId: {
      // The group comes first alphabetically, so if it is missing, the message names it whatever
      // else is absent.
      id = R.id.groupReportUsageBooster;
      Group reportUsageBooster = ViewBindings.findChildViewById(rootView, id);
      if (reportUsageBooster == null) {
        // Breaking out leaves id holding this child's id; every later lookup is skipped.
        break missingId;
      }

      id = R.id.imageEmpty03;
      ImageView imageEmpty03 = ViewBindings.findChildViewById(rootView, id);
      if (imageEmpty03 == null) {
        break missingId;
      }

      id = R.id.imageEmpty04;
      ImageView imageEmpty04 = ViewBindings.findChildViewById(rootView, id);
      if (imageEmpty04 == null) {
        break missingId;
      }

      id = R.id.layoutMiddle;
      ConstraintLayout layoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = R.id.layoutMiddle2;
      ConstraintLayout layoutMiddle2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle2 == null) {
        break missingId;
      }

      id = R.id.layoutMiddle3;
      ConstraintLayout layoutMiddle3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle3 == null) {
        break missingId;
      }

      id = R.id.layoutTop;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      // Example of the ordering: if both margin and textTitle are missing, the search stops here
      // at margin, and the message never mentions textTitle.
      id = R.id.margin;
      View margin = ViewBindings.findChildViewById(rootView, id);
      if (margin == null) {
        break missingId;
      }

      id = R.id.textApplockDes01;
      TextView textApplockDes01 = ViewBindings.findChildViewById(rootView, id);
      if (textApplockDes01 == null) {
        break missingId;
      }

      id = R.id.textApplockDes02;
      TextView textApplockDes02 = ViewBindings.findChildViewById(rootView, id);
      if (textApplockDes02 == null) {
        break missingId;
      }

      id = R.id.textBoostDes01;
      TextView textBoostDes01 = ViewBindings.findChildViewById(rootView, id);
      if (textBoostDes01 == null) {
        break missingId;
      }

      id = R.id.textBoostDes02;
      TextView textBoostDes02 = ViewBindings.findChildViewById(rootView, id);
      if (textBoostDes02 == null) {
        break missingId;
      }

      id = R.id.textCleanDes01;
      TextView textCleanDes01 = ViewBindings.findChildViewById(rootView, id);
      if (textCleanDes01 == null) {
        break missingId;
      }

      id = R.id.textCleanDes02;
      TextView textCleanDes02 = ViewBindings.findChildViewById(rootView, id);
      if (textCleanDes02 == null) {
        break missingId;
      }

      id = R.id.textGalleryDes01;
      TextView textGalleryDes01 = ViewBindings.findChildViewById(rootView, id);
      if (textGalleryDes01 == null) {
        break missingId;
      }

      id = R.id.textGalleryDes02;
      TextView textGalleryDes02 = ViewBindings.findChildViewById(rootView, id);
      if (textGalleryDes02 == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Assigned to an ArcProgressView local; the library call returns the found view as the
      // requested type, so a view of another type under this id would surface as
      // ClassCastException here, not as the missing-view error.
      id = R.id.viewArc01;
      ArcProgressView viewArc01 = ViewBindings.findChildViewById(rootView, id);
      if (viewArc01 == null) {
        break missingId;
      }

      id = R.id.viewArc02;
      ArcProgressView viewArc02 = ViewBindings.findChildViewById(rootView, id);
      if (viewArc02 == null) {
        break missingId;
      }

      id = R.id.viewArc03;
      ImageView viewArc03 = ViewBindings.findChildViewById(rootView, id);
      if (viewArc03 == null) {
        break missingId;
      }

      id = R.id.viewArc04;
      ImageView viewArc04 = ViewBindings.findChildViewById(rootView, id);
      if (viewArc04 == null) {
        break missingId;
      }

      id = R.id.viewCenter1;
      View viewCenter1 = ViewBindings.findChildViewById(rootView, id);
      if (viewCenter1 == null) {
        break missingId;
      }

      id = R.id.viewCenter2;
      View viewCenter2 = ViewBindings.findChildViewById(rootView, id);
      if (viewCenter2 == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every one of the twenty-four children was
      // found.
      id = R.id.viewCenter3;
      View viewCenter3 = ViewBindings.findChildViewById(rootView, id);
      if (viewCenter3 == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a non-ConstraintLayout root surfaces as
      // ClassCastException only once every child exists.
      return new UsageReportBinding((ConstraintLayout) rootView, layoutTop, layoutMiddle,
          layoutMiddle2, layoutMiddle3, viewArc03, viewArc01, viewArc02, imageEmpty03, imageEmpty04,
          viewArc04, margin, textApplockDes01, textBoostDes01, textCleanDes01, textGalleryDes01,
          textApplockDes02, textBoostDes02, textCleanDes02, textGalleryDes02, viewCenter1,
          viewCenter2, viewCenter3, textTitle, reportUsageBooster);
    }
    // getResourceName gives the package:type/entry form of the failing id, which makes the thrown
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the missing name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static UsageReportBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static UsageReportBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the report's own root, which bind must receive;
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.usage_report, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
