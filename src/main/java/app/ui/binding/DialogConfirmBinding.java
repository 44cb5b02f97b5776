/*
 * Inflates or wraps the dialog_confirm layout and keeps typed references to its cancel and confirm
 * buttons, title, description, icon and line view. The inflate overloads build the view tree and
 * pass it to bind, or a caller can call bind on a tree that already exists. bind resolves each
 * child once, so later code reads the public final fields instead of repeating lookups. A missing
 * child makes bind throw, so any instance it returns has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class DialogConfirmBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView icon;

    /**
     * Typed only as View, so code can use base View methods through it but nothing from a subclass
     * unless it casts.
     */
    @NonNull
    public final View line;

    @NonNull
    public final TextView title;

    private DialogConfirmBinding(
            @NonNull ConstraintLayout rootView, @NonNull MaterialButton cancelButton,
            @NonNull MaterialButton confirmButton, @NonNull TextView description,
            @NonNull ImageView icon, @NonNull View line, @NonNull TextView title) {
        this.root = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.description = description;
        this.icon = icon;
        this.line = line;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogConfirmBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so the inflater still uses parent
        // to build layout params for root while the next step does the adding. attachToParent true
        // with a null parent fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogConfirmBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout, so bind
            // only fits trees whose root has that type.
            return new DialogConfirmBinding(
                    (ConstraintLayout) rootView, cancelButton, confirmButton,
                    description, icon, line, title);
        }
        // Reached only through a break. If confirm_button was the first missing view, id holds
        // R.id.confirm_button and the message ends with a name of the form
        // package:id/confirm_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
