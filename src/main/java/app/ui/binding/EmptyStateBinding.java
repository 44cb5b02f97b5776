/*
 * Inflates or wraps the empty_state layout and keeps typed references to its icon and four text
 * views. inflate builds the tree and passes it to bind. bind looks up each child by id in a fixed
 * order and throws on the first one that is absent, so any instance it returns has all fields set.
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

public final class EmptyStateBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Bound from the view with id text_des, not an id named description. emptyText, infoText and
     * title likewise come from text_empty, text_info02 and text_title.
     */
    @NonNull
    public final TextView description;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView title;

    /**
     * Parameters follow the order in which bind looks the views up, not the order of the field
     * declarations, so each argument must match its id.
     */
    private EmptyStateBinding(
            @NonNull ConstraintLayout rootView, @NonNull ImageView imageIcon,
            @NonNull TextView textDes, @NonNull TextView textEmpty,
            @NonNull TextView textInfo02, @NonNull TextView textTitle) {
        this.root = rootView;
        this.imageIcon = imageIcon;
        this.description = textDes;
        this.emptyText = textEmpty;
        this.infoText = textInfo02;
        this.title = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyStateBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, if any, only supplies layout params here and the next step does the
        // attaching. attachToParent true with a null parent throws a NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.empty_state, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyStateBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.image_icon;
            ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = R.id.text_des;
            TextView textDes = ViewBindings.findChildViewById(rootView, id);
            if (textDes == null) {
                break missingId;
            }

            id = R.id.text_empty;
            TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
            if (textEmpty == null) {
                break missingId;
            }

            id = R.id.text_info02;
            TextView textInfo02 = ViewBindings.findChildViewById(rootView, id);
            if (textInfo02 == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // Casting rootView to ConstraintLayout throws ClassCastException for any other root
            // type.
            return new EmptyStateBinding((ConstraintLayout) rootView, imageIcon, textDes,
                    textEmpty, textInfo02, textTitle);
        }
        // If image_icon is present but text_des is not, id still holds R.id.text_des. The
        // exception then names text_des, and no later lookup runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
