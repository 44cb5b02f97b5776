/*
 * Binds the recycler_toolbar layout: a ConstraintLayout root containing a back-button view, a
 * title text, a toolbar ConstraintLayout and a RecyclerView. bind checks the children in the order
 * back button, recycler view, title, toolbar, and throws naming the first missing id. The root
 * itself is exposed twice, through getRoot and through the public layoutRoot field. Both refer to
 * the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.textview.MaterialTextView;

public final class RecyclerToolbarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View backButton;

    /**
     * Same object as the private rootView; bind passes the cast root for both parameters.
     */
    @NonNull
    public final ConstraintLayout layoutRoot;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialTextView titleText;

    /**
     * A ConstraintLayout found by id, not a platform toolbar widget.
     */
    @NonNull
    public final ConstraintLayout toolbar;

    private RecyclerToolbarBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull View viewButtonBack,
        @NonNull ConstraintLayout layoutRoot,
        @NonNull RecyclerView recyclerView,
        @NonNull MaterialTextView textTitle,
        @NonNull ConstraintLayout layoutToolbar
    ) {
        this.rootView = rootView;
        backButton = viewButtonBack;
        this.layoutRoot = layoutRoot;
        this.recyclerView = recyclerView;
        titleText = textTitle;
        toolbar = layoutToolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerToolbarBinding bind(@NonNull View rootView) {
        // id holds the id currently being searched; e.g. if the back button and recycler view are
        // found but title_text is absent, id stays title_text and the exception names it.
        int id = R.id.back_button;
        View buttonBack = ViewBindings.findChildViewById(rootView, id);
        if (buttonBack != null) {
            // The root is cast here, once the back button is found, so a root that is not a
            // ConstraintLayout throws ClassCastException before the remaining lookups run.
            ConstraintLayout layoutRoot = (ConstraintLayout) rootView;
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.title_text;
                MaterialTextView textTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                if (textTitle != null) {
                    id = R.id.toolbar;
                    // The cast requires the view with this id to be a ConstraintLayout; another
                    // class throws ClassCastException.
                    ConstraintLayout layoutToolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutToolbar != null) {
                        // layoutRoot is passed as both the root and the layoutRoot field, so the
                        // two always match.
                        return new RecyclerToolbarBinding(
                            layoutRoot,
                            buttonBack,
                            layoutRoot,
                            recyclerView,
                            textTitle,
                            layoutToolbar
                        );
                    }
                }
            }
        }
        // Only reached when a lookup returned null; the resource name identifies the missing view
        // in readable form.
        String msg = "Missing required view with ID: ";
        msg = msg.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(msg);
    }

    @NonNull
    public static RecyclerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerToolbarBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false so the returned view is the layout root that bind expects, not the
        // parent.
        View rootView = inflater.inflate(R.layout.recycler_toolbar, parent, false);
        // parent must be non-null when attaching, or addView throws.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
