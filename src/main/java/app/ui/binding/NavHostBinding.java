/*
 * Binds the nav_host layout, whose root holds a fragment container. Both inflate paths pass the
 * inflated root to bind. bind records the root under two fields and looks up the container,
 * failing with its resource name if it is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class NavHostBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final ConstraintLayout layoutRoot;
    @androidx.annotation.NonNull
    public final FragmentContainerView navHost;

    private NavHostBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ConstraintLayout layoutRoot, @androidx.annotation.NonNull FragmentContainerView navHost) {
        this.root = rootView;
        this.layoutRoot = layoutRoot;
        this.navHost = navHost;
    }

    @androidx.annotation.NonNull
    public static NavHostBinding bind(@androidx.annotation.NonNull View view) {
        // The root is cast before any lookup, so a non-ConstraintLayout root fails with
        // ClassCastException even when nav_host is present.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        int id = R.id.nav_host;
        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, id);
        if (fragmentContainerView != null) {
            // The same object is passed twice, once as root and once as layoutRoot.
            return new NavHostBinding(constraintLayout, constraintLayout, fragmentContainerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static NavHostBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static NavHostBinding inflateAndAttach(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used here only for layout parameters. If attachToParent is true, the view
        // is added below so that bind still receives the inflated root.
        View inflate = layoutInflater.inflate(R.layout.nav_host, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
