/*
 * Holds the views of one inflated alert row, so callers use fields instead of repeated id lookups:
 * a ConstraintLayout root plus an icon and three text views. Both inflate overloads end in bind,
 * and bind can also wrap a root the caller already has. bind resolves the children in a fixed
 * order and throws on the first one that is absent, so a returned instance has no null view field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} implementation for {@code layout/alert_item}.
 */
public final class AlertItemBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView icon;

    @androidx.annotation.NonNull
    public final TextView description;

    @androidx.annotation.NonNull
    public final TextView time;

    @androidx.annotation.NonNull
    public final TextView title;

    private AlertItemBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageView icon,
            @androidx.annotation.NonNull TextView description,
            @androidx.annotation.NonNull TextView time,
            @androidx.annotation.NonNull TextView title
    ) {
        this.rootView = rootView;
        this.icon = icon;
        this.description = description;
        this.time = time;
        this.title = title;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static AlertItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Passes no parent, so the inflated root gets no parent layout params and stays detached
        // until the caller adds getRoot() somewhere.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static AlertItemBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false even when a parent is given: the parent only supplies layout
        // params, and the addView below attaches the root only on request. attachToParent true
        // with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.alert_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static AlertItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // id is set before each lookup so that after a break it holds the missing view's id.
            // For example, if image_icon is found but text_des is not, the block exits with id
            // equal to R.id.text_des.
            id = R.id.image_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text_des;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.text_time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new AlertItemBinding((ConstraintLayout) rootView, icon,
                    description, time, title);
        }
        // Reached only through a break; the resource name lets the message name the view instead
        // of a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
