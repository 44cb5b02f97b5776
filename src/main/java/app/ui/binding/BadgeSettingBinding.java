/*
 * Binds the badge_setting layout: a ConstraintLayout root holding two ImageViews. bind finds the
 * badge and then the image by id and stops at the first absent one with a NullPointerException
 * naming it. inflate builds the hierarchy and passes its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} implementation for {@code layout/badge_setting}.
 */
public final class BadgeSettingBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView badge;

    @androidx.annotation.NonNull
    public final ImageView image;

    /**
     * Same object as the root view, exposed under its own name and filled from rootView rather
     * than by an id lookup.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout setting;

    private BadgeSettingBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageView badge,
            @androidx.annotation.NonNull ImageView image,
            @androidx.annotation.NonNull ConstraintLayout setting
    ) {
        this.rootView = rootView;
        this.badge = badge;
        this.image = image;
        this.setting = setting;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static BadgeSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static BadgeSettingBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with the parent but attachToRoot false lets the parent shape layout params,
        // while the explicit addView decides attachment. A null parent with attachToParent true
        // throws at addView.
        View root = inflater.inflate(R.layout.badge_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static BadgeSettingBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.badge;
            ImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // Taken from the root without a lookup, so this field can never be the one reported
            // missing. A root that is not a ConstraintLayout throws ClassCastException here.
            ConstraintLayout setting = (ConstraintLayout) rootView;

            return new BadgeSettingBinding((ConstraintLayout) rootView, badge,
                    image, setting);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
