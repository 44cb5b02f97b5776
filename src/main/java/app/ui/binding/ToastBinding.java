/*
 * Inflates or wraps the toast layout and exposes its close button, title text, icon, message text
 * and container. bind resolves four children by id and uses the root itself as the container. It
 * throws with the first missing id's name, so any binding it returns has every field set.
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

public final class ToastBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView closeBtn;

    /**
     * The same object that getRoot returns, because bind assigns the cast rootView to both.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView titleText;

    /**
     * Typed only as View, so callers get only base View methods here unless they cast.
     */
    @NonNull
    public final View toastIcon;

    @NonNull
    public final TextView toastText;

    private ToastBinding(
            @NonNull ConstraintLayout rootView, @NonNull ImageView closeBtn,
            @NonNull ConstraintLayout container, @NonNull TextView titleText,
            @NonNull View toastIcon, @NonNull TextView toastText) {
        this.root = rootView;
        this.closeBtn = closeBtn;
        this.container = container;
        this.titleText = titleText;
        this.toastIcon = toastIcon;
        this.toastText = toastText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToastBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only lends layout params at inflation and the next step does the attaching.
        // attachToParent true with a null parent throws a NullPointerException.
        View root = inflater.inflate(R.layout.toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToastBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.close_btn;
            ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            // Taken from the root rather than looked up, so it has no missing-view case. The cast
            // throws ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toast_icon;
            View toastIcon = ViewBindings.findChildViewById(rootView, id);
            if (toastIcon == null) {
                break missingId;
            }

            id = R.id.toast_text;
            TextView toastText = ViewBindings.findChildViewById(rootView, id);
            if (toastText == null) {
                break missingId;
            }

            return new ToastBinding((ConstraintLayout) rootView, closeBtn, container,
                    titleText, toastIcon, toastText);
        }
        // For example, if close_btn and title_text exist but toast_icon does not, id holds
        // R.id.toast_icon and the message names toast_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
