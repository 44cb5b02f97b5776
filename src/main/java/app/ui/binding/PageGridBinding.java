/*
 * Binds the page_grid screen layout: toolbar, spinner, grid, two buttons, circle images and text
 * views. inflate and inflateAndAttach produce the view tree and delegate to bind. bind walks a
 * fixed chain of lookups; the first child not found aborts the whole bind. The root view fills two
 * fields, root and fragmentPgGridLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class PageGridBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    /**
     * Filled from the view with ID animiation_circle_view_layout.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout animationCircleLayout;
    @androidx.annotation.NonNull
    public final ImageView backCircle;
    @androidx.annotation.NonNull
    public final MaterialButton btnLeft;
    @androidx.annotation.NonNull
    public final MaterialButton btnRight;
    @androidx.annotation.NonNull
    public final ImageView frontCircle;
    /**
     * Filled from the view with ID grid_pg_grid.
     */
    @androidx.annotation.NonNull
    public final GridView gridPg;
    /**
     * The same object as root. bind takes it from the view passed in rather than searching for a
     * child.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout fragmentPgGridLayout;
    @androidx.annotation.NonNull
    public final ConstraintLayout singleTopInfoLayout;
    @androidx.annotation.NonNull
    public final AppCompatSpinner spinner;
    /**
     * Filled from text_image_scan_date; noDataText below is filled from text_no_data.
     */
    @androidx.annotation.NonNull
    public final TextView imageScanDate;
    @androidx.annotation.NonNull
    public final TextView noDataText;
    @androidx.annotation.NonNull
    public final Toolbar toolbarPg;
    @androidx.annotation.NonNull
    public final View viewDivider;

    /**
     * Parameter names follow the resource IDs while field names differ: gridPgGrid goes to gridPg,
     * layoutFragmentPgGrid to fragmentPgGridLayout, layoutPgSingleTopInfo to singleTopInfoLayout,
     * textImageScanDate to imageScanDate and textNoData to noDataText. Check the assignments below
     * when renaming either side.
     */
    private PageGridBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ConstraintLayout animiationCircleViewLayout, @androidx.annotation.NonNull ImageView backCircle, @androidx.annotation.NonNull MaterialButton btnLeft, @androidx.annotation.NonNull MaterialButton btnRight, @androidx.annotation.NonNull ImageView frontCircle, @androidx.annotation.NonNull GridView gridPgGrid, @androidx.annotation.NonNull ConstraintLayout layoutFragmentPgGrid, @androidx.annotation.NonNull ConstraintLayout layoutPgSingleTopInfo, @androidx.annotation.NonNull AppCompatSpinner spinner, @androidx.annotation.NonNull TextView textImageScanDate, @androidx.annotation.NonNull TextView textNoData, @androidx.annotation.NonNull Toolbar toolbarPg, @androidx.annotation.NonNull View viewDivider) {
        this.root = rootView;
        this.animationCircleLayout = animiationCircleViewLayout;
        this.backCircle = backCircle;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.frontCircle = frontCircle;
        this.gridPg = gridPgGrid;
        this.fragmentPgGridLayout = layoutFragmentPgGrid;
        this.singleTopInfoLayout = layoutPgSingleTopInfo;
        this.spinner = spinner;
        this.imageScanDate = textImageScanDate;
        this.noDataText = textNoData;
        this.toolbarPg = toolbarPg;
        this.viewDivider = viewDivider;
    }

    @androidx.annotation.NonNull
    public static PageGridBinding bind(@androidx.annotation.NonNull View view) {
        // Eleven children are looked up in this order: circle layout, back circle, both buttons,
        // front circle, grid, top info layout, spinner, scan date text, no-data text, toolbar,
        // divider. id always holds the one being checked. For example, if every view up to the
        // spinner is present but text_image_scan_date is missing, the message names
        // text_image_scan_date.
        int id = R.id.animiation_circle_view_layout;
        ConstraintLayout animiationCircleViewLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (animiationCircleViewLayout != null) {
            id = R.id.back_circle;
            ImageView backCircle = (ImageView) ViewBindings.findChildViewById(view, id);
            if (backCircle != null) {
                id = R.id.btn_left;
                MaterialButton btnLeft = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (btnLeft != null) {
                    id = R.id.btn_right;
                    MaterialButton btnRight = (MaterialButton) ViewBindings.findChildViewById(view, id);
                    if (btnRight != null) {
                        id = R.id.front_circle;
                        ImageView frontCircle = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (frontCircle != null) {
                            id = R.id.grid_pg_grid;
                            GridView gridPgGrid = (GridView) ViewBindings.findChildViewById(view, id);
                            if (gridPgGrid != null) {
                                // The root is cast here, not searched for, and id is left
                                // unchanged. A wrong root type therefore throws ClassCastException
                                // after six successful lookups rather than the missing-view
                                // exception.
                                ConstraintLayout layoutFragmentPgGrid = (ConstraintLayout) view;
                                id = R.id.layout_pg_single_top_info;
                                ConstraintLayout layoutPgSingleTopInfo = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                if (layoutPgSingleTopInfo != null) {
                                    id = R.id.spinner;
                                    AppCompatSpinner spinner = (AppCompatSpinner) ViewBindings.findChildViewById(view, id);
                                    if (spinner != null) {
                                        id = R.id.text_image_scan_date;
                                        TextView textImageScanDate = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (textImageScanDate != null) {
                                            id = R.id.text_no_data;
                                            TextView textNoData = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (textNoData != null) {
                                                id = R.id.toolbar_pg;
                                                // This must be an androidx.appcompat Toolbar; a
                                                // platform Toolbar under toolbar_pg would fail the
                                                // cast.
                                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, id);
                                                if (toolbar != null) {
                                                    id = R.id.view_divider;
                                                    View viewDivider = ViewBindings.findChildViewById(view, id);
                                                    if (viewDivider != null) {
                                                        // layoutFragmentPgGrid is passed first as root and
                                                        // again as the eighth argument, so both fields share
                                                        // one view.
                                                        return new PageGridBinding(layoutFragmentPgGrid, animiationCircleViewLayout, backCircle, btnLeft, btnRight, frontCircle, gridPgGrid, layoutFragmentPgGrid, layoutPgSingleTopInfo, spinner, textImageScanDate, textNoData, toolbar, viewDivider);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. The message carries the resource name of the
        // ID tried last.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static PageGridBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PageGridBinding inflateAndAttach(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        // With a non-null parent and attach false, the parent only supplies layout parameters.
        // attachToParent true requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.page_grid, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view as fragmentPgGridLayout.
        return this.root;
    }
}
