/*
 * Binds a layout that is only a ConstraintLayout holding one RecyclerView. inflate and
 * inflateAttach inflate R.layout.recycler and hand the root to bind. bind finds the list or throws
 * NullPointerException with the id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;

public final class RecyclerBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * The field is named recycler, but bind fills it from the id recyclerView, so the layout must
     * use that id.
     */
    @NonNull
    public final RecyclerView recycler;

    private RecyclerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recycler
    ) {
        this.root = rootView;
        this.recycler = recycler;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    // bind the view(s) with the Class.
    @NonNull
    public static RecyclerBinding bind(@NonNull View rootView) {
        // Only one child is required, so this is the single point where binding can fail on a
        // missing view.
        final int recyclerId = R.id.recyclerView;
        RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, recyclerId);
        if (recyclerView == null) {
            final String viewIdName = rootView.getResources().getResourceName(recyclerId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // The root cast runs after the lookup, so a root of another type fails with
        // ClassCastException rather than NullPointerException.
        return new RecyclerBinding(
                (ConstraintLayout) rootView,
                recyclerView
        );
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static RecyclerBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        final int layoutId = R.layout.recycler;
        // attachToRoot is false so the list layout's own root is returned. Attaching to a non-null
        // parent happens only when the flag is set.
        View rootView = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

}
