/*
 * Exposes the single Toolbar of the toolbar layout together with its ConstraintLayout root. bind
 * looks the Toolbar up in an inflated root and throws if it is absent. inflate and inflateInto
 * inflate the layout and then call bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    private ToolbarBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static ToolbarBinding bind(@androidx.annotation.NonNull View rootView) {
        // With only one required view, a flat null check replaces the nested checks of the other
        // bindings, and id is never reassigned.
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new ToolbarBinding((ConstraintLayout) rootView, toolbar);
    }

    @androidx.annotation.NonNull
    public static ToolbarBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ToolbarBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so root is the layout's own root; attachToParent with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
