/*
 * Holds typed references to the views of the chart detail layout, so callers reach them without
 * repeated id lookups. Both inflate overloads create the layout and pass the new view to bind.
 * bind finds each required child by id, casts it to its declared type and hands all of them to the
 * private constructor. A missing child makes bind throw a NullPointerException naming the absent
 * id, so an instance exists only when every field holds a view.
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

import com.telsarix.v3mobilesecurity.R;
import com.github.mikephil.charting.charts.BarChart;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for the chart detail layout. */
public final class ChartDetailBinding implements ViewBinding {
  /**
   * Outermost view of the layout, read only through getRoot; bind stores the same object here and
   * in layoutRoot.
   */
  @NonNull private final ConstraintLayout root;

  @NonNull public final TextView btnDetail;

  /**
   * bind accepts this only if the view under its id is a BarChart or a subclass; any other type
   * makes the cast throw ClassCastException.
   */
  @NonNull public final BarChart chart;

  @NonNull public final ConstraintLayout clDetail;

  @NonNull public final ConstraintLayout clExist;

  @NonNull public final ConstraintLayout clNoData;

  @NonNull public final ImageView imageAlert1;

  @NonNull public final ImageView imageAlert2;

  @NonNull public final ImageView imgNoData;

  /**
   * Not looked up by id: it is rootView itself, so it is always the same instance as root.
   */
  @NonNull public final ConstraintLayout layoutRoot;

  @NonNull public final TextView textDes;

  @NonNull public final TextView textSecDes;

  @NonNull public final TextView textSecTitle;

  @NonNull public final TextView textSecUpdateDes;

  @NonNull public final TextView textTitle;

  @NonNull public final TextView textTooltip1;

  @NonNull public final TextView textTooltip2;

  /**
   * Declared as ImageView, so the layout must use an ImageView for this id, unlike the TextView
   * tooltips beside it.
   */
  @NonNull public final ImageView textTooltip2Triangle;

  @NonNull public final TextView txtNoDes;

  @NonNull public final TextView txtNoTitle;

  /**
   * Kept as a plain View, so bind accepts any view type for this id and performs no cast.
   */
  @NonNull public final View viewLine01;

  /**
   * Private, so an instance can only come from bind, which has already checked every argument for
   * null.
   */
  private ChartDetailBinding(
      @NonNull ConstraintLayout root,
      @NonNull TextView btnDetail,
      @NonNull BarChart chart,
      @NonNull ConstraintLayout clDetail,
      @NonNull ConstraintLayout clExist,
      @NonNull ConstraintLayout clNoData,
      @NonNull ImageView imageAlert1,
      @NonNull ImageView imageAlert2,
      @NonNull ImageView imgNoData,
      @NonNull ConstraintLayout layoutRoot,
      @NonNull TextView textDes,
      @NonNull TextView textSecDes,
      @NonNull TextView textSecTitle,
      @NonNull TextView textSecUpdateDes,
      @NonNull TextView textTitle,
      @NonNull TextView textTooltip1,
      @NonNull TextView textTooltip2,
      @NonNull ImageView textTooltip2Triangle,
      @NonNull TextView txtNoDes,
      @NonNull TextView txtNoTitle,
      @NonNull View viewLine01) {
    this.root = root;
    this.btnDetail = btnDetail;
    this.chart = chart;
    this.clDetail = clDetail;
    this.clExist = clExist;
    this.clNoData = clNoData;
    this.imageAlert1 = imageAlert1;
    this.imageAlert2 = imageAlert2;
    this.imgNoData = imgNoData;
    this.layoutRoot = layoutRoot;
    this.textDes = textDes;
    this.textSecDes = textSecDes;
    this.textSecTitle = textSecTitle;
    this.textSecUpdateDes = textSecUpdateDes;
    this.textTitle = textTitle;
    this.textTooltip1 = textTooltip1;
    this.textTooltip2 = textTooltip2;
    this.textTooltip2Triangle = textTooltip2Triangle;
    this.txtNoDes = txtNoDes;
    this.txtNoTitle = txtNoTitle;
    this.viewLine01 = viewLine01;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChartDetailBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, so no
    // nested if chain is needed.
    missingId:
    {
      id = R.id.btnDetail;
      TextView btnDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.chart;
      BarChart chart = (BarChart) ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.clDetail;
      ConstraintLayout clDetail = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clDetail == null) {
        break missingId;
      }

      id = R.id.clExist;
      ConstraintLayout clExist = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clExist == null) {
        break missingId;
      }

      id = R.id.clNoData;
      ConstraintLayout clNoData = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clNoData == null) {
        break missingId;
      }

      id = R.id.imageAlert1;
      ImageView imageAlert1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageAlert1 == null) {
        break missingId;
      }

      id = R.id.imageAlert2;
      ImageView imageAlert2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageAlert2 == null) {
        break missingId;
      }

      id = R.id.imgNoData;
      ImageView imgNoData = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgNoData == null) {
        break missingId;
      }

      // rootView becomes layoutRoot without a lookup or null check. If rootView is not a
      // ConstraintLayout, this cast throws ClassCastException, but only after the eight earlier
      // lookups have succeeded.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.textDes;
      TextView textDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDes == null) {
        break missingId;
      }

      id = R.id.textSecDes;
      TextView textSecDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSecDes == null) {
        break missingId;
      }

      id = R.id.textSecTitle;
      TextView textSecTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSecTitle == null) {
        break missingId;
      }

      id = R.id.textSecUpdateDes;
      TextView textSecUpdateDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSecUpdateDes == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.textTooltip1;
      TextView textTooltip1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTooltip1 == null) {
        break missingId;
      }

      id = R.id.textTooltip2;
      TextView textTooltip2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTooltip2 == null) {
        break missingId;
      }

      id = R.id.textTooltip2Triangle;
      ImageView textTooltip2Triangle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (textTooltip2Triangle == null) {
        break missingId;
      }

      id = R.id.txtNoDes;
      TextView txtNoDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNoDes == null) {
        break missingId;
      }

      id = R.id.txtNoTitle;
      TextView txtNoTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtNoTitle == null) {
        break missingId;
      }

      id = R.id.viewLine01;
      View viewLine01 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine01 == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups found a view. rootView is cast again for the root
      // argument, so root and layoutRoot are one object.
      return new ChartDetailBinding(
          (ConstraintLayout) rootView,
          btnDetail,
          chart,
          clDetail,
          clExist,
          clNoData,
          imageAlert1,
          imageAlert2,
          imgNoData,
          layoutRoot,
          textDes,
          textSecDes,
          textSecTitle,
          textSecUpdateDes,
          textTitle,
          textTooltip1,
          textTooltip2,
          textTooltip2Triangle,
          txtNoDes,
          txtNoTitle,
          viewLine01);
    }
    // Turns the numeric id left by the failed step into its resource name, so the message shows
    // the layout's id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so a caller never holds a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ChartDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so the call returns the layout root itself. parent
    // serves only to build the root's layout params, and attaching happens through addView below.
    View root = inflater.inflate(R.layout.chartDetail, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child still throws even though the view is already
    // inside parent.
    return bind(root);
  }
}
