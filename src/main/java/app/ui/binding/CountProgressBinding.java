/*
 * Binds the count progress layout, exposing a count text, a progress bar and a title text found
 * beneath the root. The inflate overloads build that layout and pass its root to bind.
 * Construction either succeeds with all three views set or stops with a NullPointerException
 * naming the first view that could not be found.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CountProgressBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final TextView count;
    @androidx.annotation.NonNull
    public final ProgressBar progress;
    @androidx.annotation.NonNull
    public final TextView regexTitle;

    private CountProgressBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull TextView count, @androidx.annotation.NonNull ProgressBar progress, @androidx.annotation.NonNull TextView regexTitle) {
        this.root = root;
        this.count = count;
        this.progress = progress;
        this.regexTitle = regexTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static CountProgressBinding bind(@androidx.annotation.NonNull View rootView) {
        // On a missing view, id holds the one that failed.
        int id;
        // Lookups run count, progress, regex title; the first null breaks out with id still
        // holding that view's id, skipping the return and reaching the throw.
        missingId: {
            id = R.id.count;
            TextView count = ViewBindings.findChildViewById(rootView, id);
            if (count == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.regex_title;
            TextView regexTitle = ViewBindings.findChildViewById(rootView, id);
            if (regexTitle == null) {
                break missingId;
            }

            // rootView itself becomes the root, so the layout's top element must be a
            // ConstraintLayout or this cast throws.
            return new CountProgressBinding((ConstraintLayout) rootView, count, progress, regexTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static CountProgressBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attaching, so the root gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CountProgressBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so the inflater returns the layout root, not parent; a true
        // attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.count_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
