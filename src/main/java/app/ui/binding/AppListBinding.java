/*
 * Binds the app_list layout to typed references: a ConstraintLayout root holding an empty-state
 * LinearLayout, a RecyclerView and a Toolbar. Both inflate methods end in bind, which can also be
 * called on a view inflated elsewhere. bind looks up each child and throws if one is absent, so
 * every instance it returns has all fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class AppListBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final LinearLayout layoutEmpty;
    @androidx.annotation.NonNull
    public final RecyclerView recycler;
    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    private AppListBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull LinearLayout layoutEmpty, @androidx.annotation.NonNull RecyclerView recycler, @androidx.annotation.NonNull Toolbar toolbar) {
        this.root = rootView;
        this.layoutEmpty = layoutEmpty;
        this.recycler = recycler;
        this.toolbar = toolbar;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @androidx.annotation.NonNull
    public static AppListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static AppListBinding inflateWithParent(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent but forcing attach to false lets the inflater take the root's layout
        // parameters from the parent. The view is then attached by addView only when the caller
        // asks for it.
        View root = inflater.inflate(R.layout.app_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static AppListBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is reassigned before each lookup, so when a check fails it still holds the ID that
        // was missing. For example, if layout_empty and recycler are found but toolbar is not, the
        // exception names toolbar.
        int id = R.id.layout_empty;
        LinearLayout layoutEmpty = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutEmpty != null) {
            id = R.id.recycler;
            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recycler != null) {
                id = R.id.toolbar;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    // The root itself must be a ConstraintLayout, or this cast throws
                    // ClassCastException instead of the missing-view exception.
                    return new AppListBinding((ConstraintLayout) rootView, layoutEmpty, recycler, toolbar);
                }
            }
        }
        // getResourceName turns the numeric ID into its readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
