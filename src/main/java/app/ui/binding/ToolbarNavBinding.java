package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarNavBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Not looked up by id: it is the root view itself, identical to what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout cleanerRoot;

    @NonNull
    public final FragmentContainerView navHost;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarNavBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ConstraintLayout cleanerRoot,
                              @NonNull FragmentContainerView navHost, @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.cleanerRoot = cleanerRoot;
        this.navHost = navHost;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToolbarNavBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block and is reported by its resource name.
        int id;
        missingId: {
            // Unlike the other bindings, the root is cast before any lookup. A root that is not a
            // ConstraintLayout throws ClassCastException without ever reaching the missing-id
            // message.
            ConstraintLayout cleanerRoot = (ConstraintLayout) rootView;

            // id is first assigned here. The break below is reachable only after this, so id is
            // always set when the message is built.
            id = R.id.nav_host;
            FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
            if (navHost != null) {
                id = R.id.toolbar;
                Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    // The root is passed twice: once as root and once as cleanerRoot.
                    return new ToolbarNavBinding((ConstraintLayout) rootView, cleanerRoot, navHost, toolbar);
                }
            }
            break missingId;
        }
        // With nav_host present but toolbar absent, id is R.id.toolbar and the message carries its
        // full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ToolbarNavBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarNavBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false; the parent only provides layout params. attachToParent
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.toolbar_nav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
