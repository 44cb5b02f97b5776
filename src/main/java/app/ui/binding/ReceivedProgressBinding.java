/*
 * Binds the received_progress layout: a ConstraintLayout root with a MaterialButton, an icon, a
 * ProgressBar and a progress text view. Both inflate overloads finish in bind, which resolves
 * those children by id in a fixed order. The first absent one makes bind throw a
 * NullPointerException carrying its resource name, so no half-filled binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} implementation for {@code layout/received_progress}.
 */
public final class ReceivedProgressBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final MaterialButton cancelButton;

    @androidx.annotation.NonNull
    public final ImageView icon;

    /**
     * Same object as rootView, exposed as a public field; bind fills it from the root without an
     * id lookup.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout container;

    @androidx.annotation.NonNull
    public final ProgressBar progressBar;

    @androidx.annotation.NonNull
    public final TextView progressText;

    private ReceivedProgressBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull MaterialButton cancelButton,
            @androidx.annotation.NonNull ImageView icon,
            @androidx.annotation.NonNull ConstraintLayout container,
            @androidx.annotation.NonNull ProgressBar progressBar,
            @androidx.annotation.NonNull TextView progressText
    ) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.icon = icon;
        this.container = container;
        this.progressBar = progressBar;
        this.progressText = progressText;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ReceivedProgressBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root has no parent layout params until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ReceivedProgressBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent shapes layout params only. Attachment is the explicit addView below, taken
        // only when attachToParent is true, and a null parent in that case throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.received_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ReceivedProgressBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.btn_pg_received_processing_cancel;
            // The generic lookup result is cast to MaterialButton on assignment, so a view of a
            // different class under this id throws ClassCastException instead of reaching the
            // missing-view path.
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.image_bi;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            ConstraintLayout container = (ConstraintLayout) rootView;

            // id is set anew here, so a failure at this step reports progress_pg_received, not
            // image_bi from the earlier lookup.
            id = R.id.progress_pg_received;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.text_pg_received_progressing;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            return new ReceivedProgressBinding((ConstraintLayout) rootView,
                    cancelButton, icon, container,
                    progressBar, progressText);
        }
        // id holds the last value assigned before the break, which is the id of the view just
        // found absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
