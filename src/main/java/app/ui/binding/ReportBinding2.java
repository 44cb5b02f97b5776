/*
 * Binds R.layout.report_layout: a ConstraintLayout root holding four FrameLayout containers, a
 * NestedScrollView, a title TextView, an androidx Toolbar and four plain line Views. inflate
 * builds the tree and passes its root to bind, which looks up the eleven children in ID order and
 * throws naming the first one that is absent. Only after all eleven are found does the private
 * constructor run, so every field is set. Field names differ from their IDs; for example,
 * adFreeContainer comes from layout_report_item_adfree_container and scrollView from scroll.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * 리포트 화면 View Binding 클래스
 * 리포트 항목 컨테이너들과 툴바, 구분선을 묶어 관리합니다.
 */
public final class ReportBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout adFreeContainer;

    @NonNull
    public final FrameLayout installContainer;

    @NonNull
    public final View line01;

    @NonNull
    public final View line02;

    @NonNull
    public final View line03;

    @NonNull
    public final View line04;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final FrameLayout securityContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final FrameLayout usageContainer;

    /**
     * Parameters come in bind's lookup order, not field declaration order: the four containers,
     * then scroll, title, toolbar and the four lines. Four FrameLayouts and four Views share
     * types, so a swapped argument would still compile.
     */
    private ReportBinding2(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout adFreeContainer, @NonNull FrameLayout installContainer,
            @NonNull FrameLayout securityContainer,
            @NonNull FrameLayout usageContainer, @NonNull NestedScrollView scrollView,
            @NonNull TextView titleText,
            @NonNull Toolbar toolbar, @NonNull View line01, @NonNull View line02,
            @NonNull View line03, @NonNull View line04) {
        this.rootView = rootView;
        this.adFreeContainer = adFreeContainer;
        this.installContainer = installContainer;
        this.line01 = line01;
        this.line02 = line02;
        this.line03 = line03;
        this.line04 = line04;
        this.scrollView = scrollView;
        this.securityContainer = securityContainer;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.usageContainer = usageContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires rootView to contain all eleven IDs beneath it and to be a ConstraintLayout itself;
     * the first condition is checked by the chain below and the second by the final cast.
     */
    @NonNull
    public static ReportBinding2 bind(@NonNull View rootView) {
        // id tracks the ID just looked up. For example, if view_line_03 is absent, the chain stops
        // with id set to R.id.view_line_03 and view_line_04 is never checked.
        int id;
        id = R.id.layout_report_item_adfree_container;
        FrameLayout adFreeContainer = ViewBindings.findChildViewById(rootView, id);
        if (adFreeContainer != null) {
            id = R.id.layout_report_item_install_container;
            FrameLayout installContainer = ViewBindings.findChildViewById(rootView, id);
            if (installContainer != null) {
                id = R.id.layout_report_item_security_container;
                FrameLayout securityContainer = ViewBindings.findChildViewById(rootView, id);
                if (securityContainer != null) {
                    id = R.id.layout_report_item_usage_container;
                    FrameLayout usageContainer = ViewBindings.findChildViewById(rootView, id);
                    if (usageContainer != null) {
                        id = R.id.scroll;
                        NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                        if (scrollView != null) {
                            id = R.id.text_title;
                            TextView titleText = ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                id = R.id.toolbar;
                                // Bound as the androidx.appcompat Toolbar. A platform
                                // android.widget.Toolbar at this ID is a different class, so this
                                // assignment would throw ClassCastException.
                                Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                if (toolbar != null) {
                                    id = R.id.view_line_01;
                                    View line01 = ViewBindings.findChildViewById(rootView, id);
                                    if (line01 != null) {
                                        id = R.id.view_line_02;
                                        View line02 = ViewBindings.findChildViewById(rootView, id);
                                        if (line02 != null) {
                                            id = R.id.view_line_03;
                                            View line03 = ViewBindings.findChildViewById(rootView, id);
                                            if (line03 != null) {
                                                id = R.id.view_line_04;
                                                View line04 = ViewBindings.findChildViewById(rootView, id);
                                                if (line04 != null) {
                                                    // The cast of the root to ConstraintLayout runs only
                                                    // after all eleven children have been found.
                                                    return new ReportBinding2((ConstraintLayout) rootView, adFreeContainer,
                                                            installContainer,
                                                            securityContainer, usageContainer, scrollView, titleText,
                                                            toolbar, line01,
                                                            line02, line03, line04);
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
        // getResourceName expands the int held in id into its full resource name, so the message
        // shows which report view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ReportBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's XML layout_ attributes produce no layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReportBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.report_layout;
        // attachToRoot is false so that bind receives the layout root rather than parent.
        // Attaching is done by addView only when attachToParent is true, and then parent must be
        // non-null.
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
