/*
 * Wraps an inflated layout holding an image, a description text and two list item views under a
 * ConstraintLayout root, giving callers typed references instead of repeated lookups. Instances
 * come only from bind, which both inflate overloads reach after inflating the layout. bind
 * resolves each child by ID and fails fast on the first one missing. The root stays private behind
 * getRoot, while the child references are public final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.common.ListItemView;

public final class BrowserListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView ivSamsung;
    @NonNull
    public final TextView tvDes;
    @NonNull
    public final ListItemView viewListChrome;
    @NonNull
    public final ListItemView viewListSamsung;

    private BrowserListBinding(@NonNull ConstraintLayout root,
                               @NonNull ImageView ivSamsung,
                               @NonNull TextView tvDes,
                               @NonNull ListItemView viewListChrome,
                               @NonNull ListItemView viewListSamsung) {
        this.root = root;
        this.ivSamsung = ivSamsung;
        this.tvDes = tvDes;
        this.viewListChrome = viewListChrome;
        this.viewListSamsung = viewListSamsung;
    }

    @NonNull
    public static BrowserListBinding bind(@NonNull View rootView) {
        // Each lookup is checked before the next one runs, so a layout lacking several IDs reports
        // only the first missing one, in the order written here.
        ImageView ivSamsung = ViewBindings.findChildViewById(rootView, R.id.ivSamsung);
        if (ivSamsung == null) return throwMissing(rootView, R.id.ivSamsung);

        TextView tvDes = ViewBindings.findChildViewById(rootView, R.id.tvDes);
        if (tvDes == null) return throwMissing(rootView, R.id.tvDes);

        ListItemView viewListChrome = ViewBindings.findChildViewById(rootView, R.id.viewListChrome);
        if (viewListChrome == null) return throwMissing(rootView, R.id.viewListChrome);

        ListItemView viewListSamsung = ViewBindings.findChildViewById(rootView, R.id.viewListSamsung);
        if (viewListSamsung == null) return throwMissing(rootView, R.id.viewListSamsung);

        // The cast assumes the layout's top-level element is a ConstraintLayout; any other root
        // type raises ClassCastException here.
        return new BrowserListBinding((ConstraintLayout) rootView, ivSamsung, tvDes, viewListChrome, viewListSamsung);
    }

    @NonNull
    public static BrowserListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrowserListBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // attaching, so the returned view is the inflated root rather than parent; it is then
        // added by hand when requested.
        View root = inflater.inflate(R.layout.browserList, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, since addView is called on
            // it directly.
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    private static BrowserListBinding throwMissing(@NonNull View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
