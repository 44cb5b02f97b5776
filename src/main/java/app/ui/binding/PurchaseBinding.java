/*
 * Binds the purchase screen layout, a ConstraintLayout holding an included row, a
 * NestedScrollView, a RecyclerView, a title and a bottom spacer view. inflate and inflateAttach
 * inflate R.layout.purchase and pass the root to bind. bind resolves the ids in order and, for the
 * included row, wraps the found view in its own IconRowBinding. Any missing id ends binding with a
 * NullPointerException naming it. Only a fully resolved set of views produces an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;

public final class PurchaseBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * A nested binding rather than a raw view, so callers reach the included row's children
     * through this object.
     */
    @NonNull
    public final IconRowBinding layoutFuncPurchase;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final View viewEmptyBottom;

    private PurchaseBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull IconRowBinding layoutFuncPurchase,
            @NonNull NestedScrollView nestedScrollView,
            @NonNull RecyclerView recycler,
            @NonNull TextView textTitle,
            @NonNull View viewEmptyBottom
    ) {
        this.root = rootView;
        this.layoutFuncPurchase = layoutFuncPurchase;
        this.nestedScrollView = nestedScrollView;
        this.recycler = recycler;
        this.textTitle = textTitle;
        this.viewEmptyBottom = viewEmptyBottom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    // bind the view(s) with the Class.
    @NonNull
    public static PurchaseBinding bind(@NonNull View rootView) {
        final int layoutFuncPurchaseId = R.id.layoutFuncPurchase;
        View viewLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, layoutFuncPurchaseId);
        if (viewLayout == null) {
            final String viewIdName = rootView.getResources().getResourceName(layoutFuncPurchaseId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // The included row is bound as soon as it is found. Whatever IconRowBinding.bind raises
        // therefore surfaces before the scroll view, recycler, title and spacer are checked.
        IconRowBinding layout = IconRowBinding.bind(viewLayout);
        final int nestedScrollViewId = R.id.nestedScrollView;
        NestedScrollView nestedScrollView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, nestedScrollViewId);
        if (nestedScrollView == null) {
            final String viewIdName = rootView.getResources().getResourceName(nestedScrollViewId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int recyclerId = R.id.recycler;
        RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, recyclerId);
        if (recyclerView == null) {
            final String viewIdName = rootView.getResources().getResourceName(recyclerId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int textTitleId = R.id.textTitle;
        TextView textView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, textTitleId);
        if (textView == null) {
            final String viewIdName = rootView.getResources().getResourceName(textTitleId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int viewEmptyBottomId = R.id.viewEmptyBottom;
        // The spacer is typed as plain View, so any widget with this id satisfies the lookup.
        View viewView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, viewEmptyBottomId);
        if (viewView == null) {
            final String viewIdName = rootView.getResources().getResourceName(viewEmptyBottomId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        return new PurchaseBinding(
                (ConstraintLayout) rootView,
                layout,
                nestedScrollView,
                recyclerView,
                textView,
                viewView
        );
    }

    @NonNull
    public static PurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, leaving placement of the returned root to the
        // caller.
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static PurchaseBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        final int layoutId = R.layout.purchase;
        // attachToRoot stays false so the call returns the purchase root. A non-null parent
        // supplies layout params only, and attaching happens just below.
        View rootView = inflater.inflate(layoutId, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

}
