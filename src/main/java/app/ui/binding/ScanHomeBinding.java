/*
 * Gives typed access to the scanHome layout, whose root is a CoordinatorLayout. It holds plain
 * child views such as adContainer, scrollView, the date TextViews and several marker Views, along
 * with bindings for eleven included layouts. bind finds each included child as a plain View and
 * wraps it with the matching binding class's own bind, so those children are reached through
 * nested objects like weakScanLayout.titleText. Every lookup must succeed before the constructor
 * runs. Any exception from a lookup, a nested bind or the final cast leaves no partially built
 * instance behind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class ScanHomeBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. It is the view that was passed to bind, cast to
     * CoordinatorLayout.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout adContainer;

    /**
     * This and the other fields typed as a binding class are built by that class's bind from the
     * child with the matching id. Replacing one included layout in XML means changing this field's
     * type as well.
     */
    @NonNull
    public final WebViewBinding3 cnsLayout;

    /**
     * func365Layout, appcheckLayout and reportLayout share the type IconItemBinding but wrap three
     * separate children, found by three different ids.
     */
    @NonNull
    public final IconItemBinding func365Layout;

    @NonNull
    public final IconItemBinding appcheckLayout;

    @NonNull
    public final ProgressInfoBinding cleanLayout;

    @NonNull
    public final IconTextBinding4 newLayout;

    @NonNull
    public final IconTitleBinding purchaseLayout;

    @NonNull
    public final IconItemBinding reportLayout;

    @NonNull
    public final WeakScanBinding weakScanLayout;

    @NonNull
    public final NotiWarningBinding notiWarningLayout;

    @NonNull
    public final ServiceMenuBinding threeFuncLayout;

    /**
     * The constructor parameter topBackgroundHiddenLayout and bind's local topBackgroundHideLayout
     * both end up here. All three names refer to the view whose id is topBackgroundLayout.
     */
    @NonNull
    public final ConstraintLayout topBackgroundLayout;

    @NonNull
    public final FuncMenuBinding topFuncLayout;

    @NonNull
    public final GalleryLockBinding twoFuncLayout;

    @NonNull
    public final ImageView scanArrow;

    @NonNull
    public final TextView startScanText;

    @NonNull
    public final View topBackgroundView;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Filled from the constructor parameter latestScanDateText. latestUpdateDate below takes
     * latestUpdateDateText in the same way.
     */
    @NonNull
    public final TextView latestScanDate;

    @NonNull
    public final TextView latestUpdateDate;

    @NonNull
    public final View firstView;

    @NonNull
    public final View secondView;

    @NonNull
    public final View bottomView;

    @NonNull
    public final View emptyView;

    /**
     * Arguments are matched by position, and many share a type: five Views, three TextViews and
     * three IconItemBindings. Swapping two of the same type still compiles and silently stores
     * each view in the other's field.
     */
    private ScanHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout adContainer,
            @NonNull WebViewBinding3 cnsLayout, @NonNull IconItemBinding func365Layout,
            @NonNull IconItemBinding appcheckLayout, @NonNull ProgressInfoBinding cleanLayout,
            @NonNull IconTextBinding4 newLayout, @NonNull IconTitleBinding purchaseLayout,
            @NonNull IconItemBinding reportLayout, @NonNull WeakScanBinding weakScanLayout,
            @NonNull NotiWarningBinding notiWarningLayout, @NonNull ServiceMenuBinding threeFuncLayout,
            @NonNull ConstraintLayout topBackgroundHiddenLayout, @NonNull FuncMenuBinding topFuncLayout,
            @NonNull GalleryLockBinding twoFuncLayout, @NonNull ImageView scanArrow, @NonNull TextView startScanText,
            @NonNull View topBackgroundView, @NonNull NestedScrollView scrollView,
            @NonNull TextView latestScanDateText, @NonNull TextView latestUpdateDateText,
            @NonNull View firstView, @NonNull View secondView, @NonNull View bottomView, @NonNull View emptyView) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.cnsLayout = cnsLayout;
        this.func365Layout = func365Layout;
        this.appcheckLayout = appcheckLayout;
        this.cleanLayout = cleanLayout;
        this.newLayout = newLayout;
        this.purchaseLayout = purchaseLayout;
        this.reportLayout = reportLayout;
        this.weakScanLayout = weakScanLayout;
        this.notiWarningLayout = notiWarningLayout;
        this.threeFuncLayout = threeFuncLayout;
        this.topBackgroundLayout = topBackgroundHiddenLayout;
        this.topFuncLayout = topFuncLayout;
        this.twoFuncLayout = twoFuncLayout;
        this.scanArrow = scanArrow;
        this.startScanText = startScanText;
        this.topBackgroundView = topBackgroundView;
        this.scrollView = scrollView;
        this.latestScanDate = latestScanDateText;
        this.latestUpdateDate = latestUpdateDateText;
        this.firstView = firstView;
        this.secondView = secondView;
        this.bottomView = bottomView;
        this.emptyView = emptyView;
    }

    @NonNull
    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScanHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScanHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params, because attachToRoot is false.
        // Attaching, if asked for, happens on the next line, and a true attachToParent needs a
        // non-null parent.
        android.view.View root = inflater.inflate(R.layout.scanHome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScanHomeBinding bind(@NonNull View rootView) {
        // scanArrow is checked first even though it is a later constructor argument. Lookup order
        // decides only which id the exception names when several are missing, not where a view
        // ends up.
        int viewId = R.id.scanArrow;
        ImageView scanArrow = ViewBindings.findChildViewById(rootView, viewId);
        if (scanArrow == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.adContainer;
        FrameLayout adContainer = ViewBindings.findChildViewById(rootView, viewId);
        if (adContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.cnsLayout;
        // Included layouts are fetched as plain View because only the nested binding knows their
        // inner types. A null check here covers the include itself, while failures inside it come
        // from the nested bind and propagate unchanged.
        View cnsLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (cnsLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        // Runs right after the null check, so a missing inner child of cnsLayout is reported
        // before any of the ids checked later in this method.
        WebViewBinding3 bindingCnsLayout = WebViewBinding3.bind(cnsLayout);

        viewId = R.id.func365Layout;
        View func365Layout = ViewBindings.findChildViewById(rootView, viewId);
        if (func365Layout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        // Each IconItemBinding gets its own nested bind call on a different child. The three
        // instances share no views.
        IconItemBinding bindingFunc365Layout = IconItemBinding.bind(func365Layout);

        viewId = R.id.appcheckLayout;
        View appcheckLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (appcheckLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        IconItemBinding bindingAppcheckLayout = IconItemBinding.bind(appcheckLayout);

        viewId = R.id.cleanLayout;
        View cleanLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (cleanLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        ProgressInfoBinding bindingCleanLayout = ProgressInfoBinding.bind(cleanLayout);

        viewId = R.id.newLayout;
        View newLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (newLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        IconTextBinding4 bindingNewLayout = IconTextBinding4.bind(newLayout);

        viewId = R.id.purchaseLayout;
        View purchaseLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (purchaseLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        IconTitleBinding bindingPurchaseLayout = IconTitleBinding.bind(purchaseLayout);

        viewId = R.id.reportLayout;
        View reportLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (reportLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        IconItemBinding bindingReportLayout = IconItemBinding.bind(reportLayout);

        viewId = R.id.weakScanLayout;
        View weakScanLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (weakScanLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        // The same WeakScanBinding class can also be inflated on its own; here it only wraps the
        // child that already exists under weakScanLayout.
        WeakScanBinding bindingWeakScanLayout = WeakScanBinding.bind(weakScanLayout);

        viewId = R.id.notiWarningLayout;
        View notiWarningLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (notiWarningLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        NotiWarningBinding bindingNotiWarningLayout = NotiWarningBinding.bind(notiWarningLayout);

        viewId = R.id.threeFuncLayout;
        View threeFuncLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (threeFuncLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        ServiceMenuBinding bindingThreeFuncLayout = ServiceMenuBinding.bind(threeFuncLayout);

        viewId = R.id.topBackgroundLayout;
        // Needs no nested bind: this child is used directly as a ConstraintLayout, unlike the
        // included layouts around it.
        ConstraintLayout topBackgroundHideLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (topBackgroundHideLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.topFuncLayout;
        View topFuncLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (topFuncLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        FuncMenuBinding bindingTopFuncLayout = FuncMenuBinding.bind(topFuncLayout);

        viewId = R.id.twoFuncLayout;
        View twoFuncLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (twoFuncLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        GalleryLockBinding bindingTwoFuncLayout = GalleryLockBinding.bind(twoFuncLayout);

        viewId = R.id.scrollView;
        // Typed as NestedScrollView, so if the layout declares a different class at this id, the
        // result no longer matches that type.
        NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, viewId);
        if (scrollView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.latestScanDate;
        TextView latestScanDate = ViewBindings.findChildViewById(rootView, viewId);
        if (latestScanDate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.latestUpdateDate;
        TextView latestUpdateDate = ViewBindings.findChildViewById(rootView, viewId);
        if (latestUpdateDate == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.startScanText;
        TextView startScanText = ViewBindings.findChildViewById(rootView, viewId);
        if (startScanText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        // firstView, secondView, bottomView and emptyView are plain Views with no typed behavior.
        // Only their ids tell them apart, which makes mixing them up in the constructor call below
        // easy.
        viewId = R.id.firstView;
        View firstView = ViewBindings.findChildViewById(rootView, viewId);
        if (firstView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.secondView;
        View secondView = ViewBindings.findChildViewById(rootView, viewId);
        if (secondView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.bottomView;
        View bottomView = ViewBindings.findChildViewById(rootView, viewId);
        if (bottomView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.emptyView;
        View emptyView = ViewBindings.findChildViewById(rootView, viewId);
        if (emptyView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        // Looked up last but passed before scrollView. Keeping the constructor call in parameter
        // order, not lookup order, is what matters.
        viewId = R.id.topBackgroundView;
        View topBackgroundView = ViewBindings.findChildViewById(rootView, viewId);
        if (topBackgroundView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        // The cast to CoordinatorLayout happens here, after all twenty-four lookups have passed.
        // The arguments must follow the constructor's parameter order exactly; for example,
        // swapping latestScanDate and latestUpdateDate would compile and show each date in the
        // other's TextView.
        return new ScanHomeBinding(
                (CoordinatorLayout) rootView,
                adContainer,
                bindingCnsLayout,
                bindingFunc365Layout,
                bindingAppcheckLayout,
                bindingCleanLayout,
                bindingNewLayout,
                bindingPurchaseLayout,
                bindingReportLayout,
                bindingWeakScanLayout,
                bindingNotiWarningLayout,
                bindingThreeFuncLayout,
                topBackgroundHideLayout,
                bindingTopFuncLayout,
                bindingTwoFuncLayout,
                scanArrow,
                startScanText,
                topBackgroundView,
                scrollView,
                latestScanDate,
                latestUpdateDate,
                firstView,
                secondView,
                bottomView,
                emptyView
        );
    }

}
