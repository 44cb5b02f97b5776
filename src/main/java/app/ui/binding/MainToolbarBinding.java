/*
 * Binds the mainToolbar layout, whose ConstraintLayout root is exposed as mainLayout and which
 * must contain a toolbar child. inflate builds the tree and hands it to bind. bind casts the root,
 * looks up the toolbar, and calls the private constructor with both. A missing toolbar makes bind
 * throw a NullPointerException naming its id.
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

public final class MainToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final Toolbar toolbar;

    private MainToolbarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout mainLayout, @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.mainLayout = mainLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MainToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent with attach false yields parent-based layout params while returning
        // the layout root that bind needs.
        View root = inflater.inflate(R.layout.mainToolbar, parent, false);
        // parent must be non-null when attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainToolbarBinding bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            // The root cast runs before the toolbar lookup, so a root that is not a
            // ConstraintLayout fails with ClassCastException before any id is checked.
            ConstraintLayout mainLayout = (ConstraintLayout) rootView;

            id = R.id.toolbar;
            // The cast targets the androidx.appcompat Toolbar; a view of another class under this
            // id throws ClassCastException.
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {

                break missingId;
            }

            return new MainToolbarBinding((ConstraintLayout) rootView, mainLayout, toolbar);
        }

        // The toolbar lookup is the only one that can break out, so the message always names that
        // id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);

    }

}
