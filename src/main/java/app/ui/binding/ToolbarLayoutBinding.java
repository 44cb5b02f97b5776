/*
 * Inflates or wraps the toolbar_layout layout and exposes its Toolbar and its root
 * ConstraintLayout. bind needs only one lookup, so it throws directly instead of breaking out of a
 * labeled block.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class ToolbarLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * The same object that getRoot returns, because bind assigns the cast rootView to both.
     */
    @NonNull
    public final ConstraintLayout layoutRoot;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarLayoutBinding(
            @NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutRoot,
            @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.layoutRoot = layoutRoot;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToolbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. attachToParent true with a
        // null parent throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarLayoutBinding bind(@NonNull View rootView) {
        // The cast runs before the lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException even when the toolbar exists.
        ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            // Turns the id into its resource name, so the message ends with a name of the form
            // package:id/toolbar.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new ToolbarLayoutBinding(
                (ConstraintLayout) rootView, layoutRoot,
                toolbar);
    }
}
