/*
 * Binds the divider_footer layout to typed fields. Both inflate overloads build the view tree from
 * that layout and pass its root to bind. bind looks up the divider and footer children by id and
 * throws if either is absent. A returned instance holds the root and both children; nothing in it
 * changes after construction.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DividerFooterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final View footer;

    private DividerFooterBinding(@NonNull FrameLayout rootView, @NonNull View divider,
                                 @NonNull View footer) {
        this.root = rootView;
        this.divider = divider;
        this.footer = footer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static DividerFooterBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block and is reported by its resource name.
        int id;
        missingId: {
            id = R.id.view_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = R.id.view_footer;
                View footer = ViewBindings.findChildViewById(rootView, id);
                if (footer != null) {
                    // The root is cast only after both lookups succeed. A missing child is
                    // therefore reported before a root that is not a FrameLayout fails with
                    // ClassCastException.
                    return new DividerFooterBinding((FrameLayout) rootView, divider, footer);
                }
            }
            break missingId;
        }
        // Reached only through the break, with id still holding the last id tried. If view_divider
        // is absent, view_footer is never searched and the message names view_divider.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DividerFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the inflated root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DividerFooterBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout params. Attaching
        // is done by addView below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.divider_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
