/*
 * Wraps the icon_desc layout in a binding whose root is a ConstraintLayout and whose fields point
 * at a button, an image, three text views and a toolbar. inflate creates the view tree and hands
 * it to bind. bind resolves each id in turn and throws a NullPointerException with the resource
 * name on the first missing one. Unlike the other fields, baseLayout is not looked up by id, so
 * baseLayout and getRoot() return the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconDescBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton noneButton;

    @NonNull
    public final ImageView icon;

    /**
     * Changes made through this field and through getRoot() act on one and the same view.
     */
    @NonNull
    public final ConstraintLayout baseLayout;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView firstDescriptionText;

    @NonNull
    public final TextView secondDescriptionText;

    @NonNull
    public final Toolbar toolbar;

    private IconDescBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton noneButton, @NonNull ImageView icon, @NonNull ConstraintLayout baseLayout, @NonNull TextView descriptionText, @NonNull TextView firstDescriptionText, @NonNull TextView secondDescriptionText, @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.noneButton = noneButton;
        this.icon = icon;
        this.baseLayout = baseLayout;
        this.descriptionText = descriptionText;
        this.firstDescriptionText = firstDescriptionText;
        this.secondDescriptionText = secondDescriptionText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconDescBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout params. Attaching happens in
        // addView below, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.icon_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconDescBinding bind(@NonNull View rootView) {
        // id is reused for each lookup so that the error branch can report whichever resource was
        // being resolved when a lookup came back null.
        int id;
        id = R.id.btn_none;
        MaterialButton noneButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (noneButton == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // For example, if btn_none is present but image_icon is absent, the exception names
        // image_icon and the text lookups are never reached.
        id = R.id.image_icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // The base layout is the root view itself
        ConstraintLayout baseLayout = (ConstraintLayout) rootView;
        id = R.id.text_des;
        TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (descriptionText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.text_des01;
        TextView firstDescriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (firstDescriptionText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.text_des02;
        TextView secondDescriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (secondDescriptionText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // The id toolbar is also used in the privacyscan layout, where it is bound as a
        // ConstraintLayout. Here the lookup stays within this rootView, so it must resolve to a
        // Toolbar.
        id = R.id.toolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // rootView is cast here a second time. It is the same object already held in baseLayout.
        return new IconDescBinding((ConstraintLayout) rootView, noneButton, icon, baseLayout,
                                   descriptionText, firstDescriptionText, secondDescriptionText, toolbar);
    }
}
