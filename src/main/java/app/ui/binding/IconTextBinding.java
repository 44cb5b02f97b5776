/*
 * Wraps an inflated icon_text layout and keeps typed references to its image view and two text
 * views, so callers can reach them without repeated lookups. Both inflate overloads end in bind,
 * and a caller that already has an inflated view can call bind directly. bind resolves the three
 * children in a fixed order and builds the object only when all of them are found; otherwise it
 * throws.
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

public final class IconTextBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same view passed to bind, cast to ConstraintLayout, so a root
     * of any other type throws ClassCastException before construction.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final ImageView iconView;

    @androidx.annotation.NonNull
    public final TextView descriptionText;

    @androidx.annotation.NonNull
    public final TextView titleText;

    private IconTextBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageView imageIcon,
            @androidx.annotation.NonNull TextView textDes,
            @androidx.annotation.NonNull TextView textTitle
    ) {
        root = rootView;
        iconView = imageIcon;
        descriptionText = textDes;
        titleText = textTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the result is detached and takes its layout params only from the
     * layout itself.
     */
    @androidx.annotation.NonNull
    public static IconTextBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static IconTextBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here, so inflate returns the layout's own root, which bind
        // needs. The parent is used only for layout params, and attaching is left to the addView
        // call below.
        View view = inflater.inflate(R.layout.icon_text, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static IconTextBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is reassigned before each lookup, in the order image_icon, text_des, text_title. When
        // a check fails, id still holds the view that was not found, and the exception below names
        // it.
        int id = R.id.image_icon;
        ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageIcon != null) {
            id = R.id.text_des;
            TextView textDes = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textDes != null) {
                id = R.id.text_title;
                TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textTitle != null) {
                    return new IconTextBinding((ConstraintLayout) rootView, imageIcon, textDes, textTitle);
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the failing id into its
        // full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
