/*
 * Binds the report screen layout: a toolbar, a NestedScrollView, seven FrameLayout containers, a
 * FrameLayout for the security challenge, a guide view and seven line views, all under a
 * ConstraintLayout root. The inflate overloads build the layout and pass it to bind. bind checks
 * every required child in a fixed sequence and builds the instance only if all of them exist. The
 * root is stored twice, as the private rootView returned by getRoot and as the public layoutRoot
 * field. Any missing child ends in a NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ReportBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, because bind takes it without a cast, so any view class with the
     * guide_security_challenge ID is accepted.
     */
    @androidx.annotation.NonNull
    public final View guideSecurityChallenge;

    /**
     * The seven FrameLayout fields whose names end in Container are each resolved by their own ID.
     * bind casts each one, so a view of another type under one of these IDs causes
     * ClassCastException.
     */
    @androidx.annotation.NonNull
    public final FrameLayout layoutNewReportItemAlarmContainer;

    @androidx.annotation.NonNull
    public final FrameLayout layoutNewReportItemGalleryContainer;

    @androidx.annotation.NonNull
    public final FrameLayout layoutNewReportItemInstallContainer;

    @androidx.annotation.NonNull
    public final FrameLayout layoutNewReportItemSecurityContainer;

    @androidx.annotation.NonNull
    public final FrameLayout layoutNewReportItemUrlContainer;

    @androidx.annotation.NonNull
    public final FrameLayout layoutNewReportItemUsageContainer;

    @androidx.annotation.NonNull
    public final FrameLayout layoutReportItemAdfreeContainer;

    /**
     * This is the same object as rootView. bind assigns it by casting the root rather than
     * searching for it, so this lookup can never fail.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout layoutRoot;

    @androidx.annotation.NonNull
    public final NestedScrollView scroll;

    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    /**
     * viewLine01 to viewLine07 are untyped View fields resolved from the IDs view_line_01 to
     * view_line_07 in ascending order.
     */
    @androidx.annotation.NonNull
    public final View viewLine01;

    @androidx.annotation.NonNull
    public final View viewLine02;

    @androidx.annotation.NonNull
    public final View viewLine03;

    @androidx.annotation.NonNull
    public final View viewLine04;

    @androidx.annotation.NonNull
    public final View viewLine05;

    @androidx.annotation.NonNull
    public final View viewLine06;

    @androidx.annotation.NonNull
    public final View viewLine07;

    /**
     * Unlike guideSecurityChallenge, this field is cast to FrameLayout in bind, so its view must
     * be a FrameLayout or a subclass.
     */
    @androidx.annotation.NonNull
    public final FrameLayout viewSecurityChallenge;

    /**
     * The first and tenth arguments receive the same root instance from bind. The rest follow the
     * order of the lookups.
     */
    private ReportBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull View guideSecurityChallenge,
            @androidx.annotation.NonNull FrameLayout layoutNewReportItemAlarmContainer,
            @androidx.annotation.NonNull FrameLayout layoutNewReportItemGalleryContainer,
            @androidx.annotation.NonNull FrameLayout layoutNewReportItemInstallContainer,
            @androidx.annotation.NonNull FrameLayout layoutNewReportItemSecurityContainer,
            @androidx.annotation.NonNull FrameLayout layoutNewReportItemUrlContainer,
            @androidx.annotation.NonNull FrameLayout layoutNewReportItemUsageContainer,
            @androidx.annotation.NonNull FrameLayout layoutReportItemAdfreeContainer,
            @androidx.annotation.NonNull ConstraintLayout layoutRoot,
            @androidx.annotation.NonNull NestedScrollView scroll,
            @androidx.annotation.NonNull Toolbar toolbar,
            @androidx.annotation.NonNull View viewLine01,
            @androidx.annotation.NonNull View viewLine02,
            @androidx.annotation.NonNull View viewLine03,
            @androidx.annotation.NonNull View viewLine04,
            @androidx.annotation.NonNull View viewLine05,
            @androidx.annotation.NonNull View viewLine06,
            @androidx.annotation.NonNull View viewLine07,
            @androidx.annotation.NonNull FrameLayout viewSecurityChallenge) {
        this.rootView = rootView;
        this.guideSecurityChallenge = guideSecurityChallenge;
        this.layoutNewReportItemAlarmContainer = layoutNewReportItemAlarmContainer;
        this.layoutNewReportItemGalleryContainer = layoutNewReportItemGalleryContainer;
        this.layoutNewReportItemInstallContainer = layoutNewReportItemInstallContainer;
        this.layoutNewReportItemSecurityContainer = layoutNewReportItemSecurityContainer;
        this.layoutNewReportItemUrlContainer = layoutNewReportItemUrlContainer;
        this.layoutNewReportItemUsageContainer = layoutNewReportItemUsageContainer;
        this.layoutReportItemAdfreeContainer = layoutReportItemAdfreeContainer;
        this.layoutRoot = layoutRoot;
        this.scroll = scroll;
        this.toolbar = toolbar;
        this.viewLine01 = viewLine01;
        this.viewLine02 = viewLine02;
        this.viewLine03 = viewLine03;
        this.viewLine04 = viewLine04;
        this.viewLine05 = viewLine05;
        this.viewLine06 = viewLine06;
        this.viewLine07 = viewLine07;
        this.viewSecurityChallenge = viewSecurityChallenge;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ReportBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's own layout params are not built from any
        // container and the view is not attached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ReportBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that the returned view is the report root, which bind expects. When
        // attachToParent is true, addView attaches it afterwards, and parent must then be
        // supplied.
        View root = inflater.inflate(R.layout.report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ReportBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each block sets id before its lookup, so when a lookup returns null, id names that view
        // for the error at the end. Nested ifs skip every later lookup once one fails.
        int id = R.id.guide_security_challenge;
        View guideSecurityChallenge = ViewBindings.findChildViewById(rootView, id);
        if (guideSecurityChallenge != null) {
            id = R.id.layout_new_report_item_alarm_container;
            FrameLayout layoutNewReportItemAlarmContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutNewReportItemAlarmContainer != null) {
                id = R.id.layout_new_report_item_gallery_container;
                FrameLayout layoutNewReportItemGalleryContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (layoutNewReportItemGalleryContainer != null) {
                    id = R.id.layout_new_report_item_install_container;
                    FrameLayout layoutNewReportItemInstallContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutNewReportItemInstallContainer != null) {
                        id = R.id.layout_new_report_item_security_container;
                        FrameLayout layoutNewReportItemSecurityContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (layoutNewReportItemSecurityContainer != null) {
                            id = R.id.layout_new_report_item_url_container;
                            FrameLayout layoutNewReportItemUrlContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                            if (layoutNewReportItemUrlContainer != null) {
                                id = R.id.layout_new_report_item_usage_container;
                                FrameLayout layoutNewReportItemUsageContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                if (layoutNewReportItemUsageContainer != null) {
                                    id = R.id.layout_report_item_adfree_container;
                                    FrameLayout layoutReportItemAdfreeContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (layoutReportItemAdfreeContainer != null) {
                                        // The root is cast here, before the remaining lookups, so
                                        // a root that is not a ConstraintLayout throws
                                        // ClassCastException even if every child exists.
                                        ConstraintLayout layoutRoot = (ConstraintLayout) rootView;
                                        id = R.id.scroll;
                                        // The scroll view and toolbar are cast to NestedScrollView
                                        // and androidx Toolbar. Views of other classes under those
                                        // IDs fail the cast instead of returning null.
                                        NestedScrollView scroll = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                        if (scroll != null) {
                                            id = R.id.toolbar;
                                            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                            if (toolbar != null) {
                                                id = R.id.view_line_01;
                                                View viewLine01 = ViewBindings.findChildViewById(rootView, id);
                                                if (viewLine01 != null) {
                                                    id = R.id.view_line_02;
                                                    View viewLine02 = ViewBindings.findChildViewById(rootView, id);
                                                    if (viewLine02 != null) {
                                                        id = R.id.view_line_03;
                                                        View viewLine03 = ViewBindings.findChildViewById(rootView, id);
                                                        if (viewLine03 != null) {
                                                            id = R.id.view_line_04;
                                                            View viewLine04 = ViewBindings.findChildViewById(rootView, id);
                                                            if (viewLine04 != null) {
                                                                id = R.id.view_line_05;
                                                                View viewLine05 = ViewBindings.findChildViewById(rootView, id);
                                                                if (viewLine05 != null) {
                                                                    id = R.id.view_line_06;
                                                                    View viewLine06 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (viewLine06 != null) {
                                                                        id = R.id.view_line_07;
                                                                        View viewLine07 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (viewLine07 != null) {
                                                                            // This is the final lookup. Reaching it means the
                                                                            // guide view, all seven containers, the scroll view,
                                                                            // the toolbar and all seven lines were found.
                                                                            id = R.id.view_security_challenge;
                                                                            FrameLayout viewSecurityChallenge = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (viewSecurityChallenge != null) {
                                                                                // layoutRoot is passed as both the private root and
                                                                                // the public layoutRoot argument, so getRoot and
                                                                                // layoutRoot return the same view.
                                                                                return new ReportBinding(layoutRoot, guideSecurityChallenge, layoutNewReportItemAlarmContainer, layoutNewReportItemGalleryContainer, layoutNewReportItemInstallContainer, layoutNewReportItemSecurityContainer, layoutNewReportItemUrlContainer, layoutNewReportItemUsageContainer, layoutReportItemAdfreeContainer, layoutRoot, scroll, toolbar, viewLine01, viewLine02, viewLine03, viewLine04, viewLine05, viewLine06, viewLine07, viewSecurityChallenge);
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
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the remaining ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
