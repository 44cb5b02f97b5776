/*
 * Holds typed references to the views of the cleaner_list layout, so callers need no repeated
 * lookups. Instances come only from bind, which finds every required child of a root that is
 * already inflated. inflate and inflateInto first inflate the layout and then pass its root to
 * bind. The root must be a ConstraintLayout, and getRoot and contentLayout both return that same
 * object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.cleaner.ui.CleanerProgressView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Implements ViewBinding so that generic code can reach the inflated root through getRoot.
 */
public final class CleanerListBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final MaterialButton startButton;
    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final View divider;
    @androidx.annotation.NonNull
    public final ConstraintLayout noDataLayout;
    @androidx.annotation.NonNull
    public final CleanerProgressView progressView;
    /**
     * This field is the same object as root, because bind passes the cast root view for both.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout contentLayout;
    @androidx.annotation.NonNull
    public final TextView emptyText;

    /**
     * Private, so bind is the only way to build an instance, and it calls this only after every
     * lookup has returned non-null.
     */
    private CleanerListBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull MaterialButton startButton,
                               @androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull View divider,
                               @androidx.annotation.NonNull ConstraintLayout noDataLayout, @androidx.annotation.NonNull CleanerProgressView progressView,
                               @androidx.annotation.NonNull ConstraintLayout contentLayout, @androidx.annotation.NonNull TextView emptyText) {
        this.root = root;
        this.startButton = startButton;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.noDataLayout = noDataLayout;
        this.progressView = progressView;
        this.contentLayout = contentLayout;
        this.emptyText = emptyText;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static CleanerListBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is reassigned before each lookup. When a lookup returns null, the exception below
        // then names the ID that was missing rather than the first one tried.
        int id = R.id.btn_cleaner_start;
        // findChildViewById searches below rootView. If a view with this ID has a different class,
        // this assignment throws ClassCastException instead of yielding null.
        MaterialButton startButton = ViewBindings.findChildViewById(rootView, id);
        if (startButton != null) {
            id = R.id.cleaner_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.line;
                View divider = ViewBindings.findChildViewById(rootView, id);
                if (divider != null) {
                    id = R.id.no_data;
                    ConstraintLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
                    if (noDataLayout != null) {
                        id = R.id.progress;
                        CleanerProgressView progressView = ViewBindings.findChildViewById(rootView, id);
                        if (progressView != null) {
                            id = R.id.text_empty;
                            TextView textView = ViewBindings.findChildViewById(rootView, id);
                            if (textView != null) {
                                // The cast requires the inflated root to be a ConstraintLayout,
                                // and the same cast root fills both root and contentLayout.
                                return new CleanerListBinding((ConstraintLayout) rootView, startButton, recyclerView,
                                        divider, noDataLayout, progressView, (ConstraintLayout) rootView, textView);
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup returned null. For example, if line is absent, id still
        // holds R.id.line and the message gives that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static CleanerListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container.
        return inflateInto(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CleanerListBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so parent only supplies layout parameters. This
        // way bind always receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.cleaner_list, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }
}
