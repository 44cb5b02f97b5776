/*
 * Binds the progress text layout. inflate creates its views, and bind requires a MaterialTextView
 * and a ProgressBar under the root. The binding exposes both together with the ConstraintLayout
 * root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import com.telsarix.v3mobilesecurity.R;

public final class ProgressTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The layout must declare a MaterialTextView, or a subclass of it, for this ID, or the cast in
     * bind throws a ClassCastException.
     */
    @NonNull
    public final MaterialTextView changeEmailButton;

    @NonNull
    public final ProgressBar progressBar;

    private ProgressTextBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialTextView changeEmailButton, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.changeEmailButton = changeEmailButton;
        this.progressBar = progressBar;
    }

    @NonNull
    public static ProgressTextBinding bind(@NonNull View rootView) {
        // The ID last tried is kept so that a failed lookup can report it. If change_email_button
        // is missing, the progress bar is never searched and the exception names
        // change_email_button.
        int id;
        id = R.id.change_email_button;
        MaterialTextView changeEmailButton = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (changeEmailButton != null) {
            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                return new ProgressTextBinding((ConstraintLayout) rootView, changeEmailButton, progressBar);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProgressTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attachment off gives the root the parent's layout
        // parameters. The addView below attaches it only on request.
        View root = inflater.inflate(R.layout.progress_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
