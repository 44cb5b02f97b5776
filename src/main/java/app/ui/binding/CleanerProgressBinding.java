/*
 * Gives typed access to the single progress bar in the cleaner_progress layout. The inflate paths
 * create the tree and then call bind. bind finds the bar under the root and fails with the bar's
 * resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class CleanerProgressBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final ProgressBar cleanerProgress;

    private CleanerProgressBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ProgressBar cleanerProgress) {
        this.root = rootView;
        this.cleanerProgress = cleanerProgress;
    }

    @androidx.annotation.NonNull
    public static CleanerProgressBinding bind(@androidx.annotation.NonNull View view) {
        // With only one required child, a failed lookup always reports cleaner_progress. The cast
        // of the found view to ProgressBar throws if the layout declares that ID on another widget
        // type.
        int id = R.id.cleaner_progress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            // The root view itself becomes the binding's root and must be a ConstraintLayout.
            return new CleanerProgressBinding((ConstraintLayout) view, progressBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static CleanerProgressBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CleanerProgressBinding inflateAndAttach(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent here only shapes layout parameters. Attaching happens below so that
        // the value handed to bind is the inflated view.
        View inflate = layoutInflater.inflate(R.layout.cleaner_progress, viewGroup, false);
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
