/*
 * Wraps the inflated dialog layout, holding typed references to its nine named child views and to
 * the ConstraintLayout root, so callers avoid repeated findViewById calls. Calls run from inflate
 * to inflateAttach, which inflates R.layout.dialog and can add it to a parent, and then to bind.
 * bind looks up each child by id and builds the instance. A lookup that finds nothing stops
 * binding with a NullPointerException that names the id, so a returned binding has every field
 * set. The fields are final, so each reference is fixed for the life of the binding.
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

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class DialogBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Holds the exact view handed to bind; it stays private and is reached only through getRoot,
     * as the ViewBinding interface expects.
     */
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

    @NonNull
    public final ImageView iconMedia;

    @NonNull
    public final View line;

    @NonNull
    public final TextView pathStr;

    @NonNull
    public final ImageView radioCleaner;

    @NonNull
    public final TextView title;

    /**
     * Private, so the only way to obtain an instance is bind, and every argument has already
     * passed its null check there.
     */
    private DialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton cancelButton,
            @NonNull MaterialButton confirmButton,
            @NonNull TextView description,
            @NonNull ImageView icon,
            @NonNull ImageView iconMedia,
            @NonNull View line,
            @NonNull TextView pathStr,
            @NonNull ImageView radioCleaner,
            @NonNull TextView title
    ) {
        this.root = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.description = description;
        this.icon = icon;
        this.iconMedia = iconMedia;
        this.line = line;
        this.pathStr = pathStr;
        this.radioCleaner = radioCleaner;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    // bind the view(s) with the Class.
    @NonNull
    public static DialogBinding bind(@NonNull View rootView) {
        // Each block resolves one id to its view and fails fast. The checks run in field order, so
        // if both buttons were missing the exception would name cancelButton, not confirmButton.
        final int cancelButtonId = R.id.cancelButton;
        MaterialButton button1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, cancelButtonId);
        if (button1 == null) {
            // getResourceName turns the numeric id into its full package:type/entry name, so the
            // message names the view as it appears in the layout resources.
            final String viewIdName = rootView.getResources().getResourceName(cancelButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int confirmButtonId = R.id.confirmButton;
        MaterialButton button2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, confirmButtonId);
        if (button2 == null) {
            final String viewIdName = rootView.getResources().getResourceName(confirmButtonId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int descriptionId = R.id.description;
        TextView textView1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, descriptionId);
        if (textView1 == null) {
            final String viewIdName = rootView.getResources().getResourceName(descriptionId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int iconId = R.id.icon;
        ImageView imageView1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, iconId);
        if (imageView1 == null) {
            final String viewIdName = rootView.getResources().getResourceName(iconId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int iconMediaId = R.id.iconMedia;
        ImageView imageView2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, iconMediaId);
        if (imageView2 == null) {
            final String viewIdName = rootView.getResources().getResourceName(iconMediaId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int lineId = R.id.line;
        // Typed as plain View, so any widget carrying this id satisfies the lookup.
        View view = androidx.viewbinding.ViewBindings.findChildViewById(rootView, lineId);
        if (view == null) {
            final String viewIdName = rootView.getResources().getResourceName(lineId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int pathStrId = R.id.pathStr;
        TextView textView2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, pathStrId);
        if (textView2 == null) {
            final String viewIdName = rootView.getResources().getResourceName(pathStrId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int radioCleanerId = R.id.radioCleaner;
        ImageView imageView3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, radioCleanerId);
        if (imageView3 == null) {
            final String viewIdName = rootView.getResources().getResourceName(radioCleanerId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        final int titleId = R.id.title;
        TextView textView3 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, titleId);
        if (textView3 == null) {
            final String viewIdName = rootView.getResources().getResourceName(titleId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // The cast comes after every lookup has passed, so a missing child is reported before a
        // root of the wrong type would fail here with ClassCastException.
        return new DialogBinding(
                (ConstraintLayout) rootView,
                button1,
                button2,
                textView1,
                imageView1,
                imageView2,
                view,
                textView2,
                imageView3,
                textView3
        );
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the layout is inflated standalone, and its root gets no layout params
        // from any container.
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static DialogBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        final int layoutId = R.layout.dialog;
        // attachToRoot is always false, so inflate returns the layout's own root rather than the
        // parent. A non-null parent only supplies layout params, and attaching is done by hand
        // just below.
        View rootView = inflater.inflate(layoutId, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // bind runs after the view has been added, so a missing child throws while the root is
        // already inside the parent.
        return bind(rootView);
    }

}
