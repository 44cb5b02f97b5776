/*
 * Binds the alert_icon layout, whose ConstraintLayout root doubles as baseLayout, plus three
 * required children. inflate builds the view tree and hands it to bind. bind looks the children up
 * in a fixed order and either returns a binding holding all of them or throws naming the first one
 * missing.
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

public final class AlertIconBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout baseLayout;
    @NonNull
    public final ImageView imageAlertIcon;
    @NonNull
    public final ImageView imageIcon;
    @NonNull
    public final TextView textTitle;

    private AlertIconBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout baseLayout,
            @NonNull ImageView imageAlertIcon, @NonNull ImageView imageIcon, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.baseLayout = baseLayout;
        this.imageAlertIcon = imageAlertIcon;
        this.imageIcon = imageIcon;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertIconBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AlertIconBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root parent-suited layout
        // params while still returning the root itself; adding it to the parent is done separately
        // below.
        View inflate = layoutInflater.inflate(R.layout.alert_icon, viewGroup, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here, so callers that attach must
            // pass a parent.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static AlertIconBinding bind(@NonNull View view) {
        // The root layout itself is the base layout.
        ConstraintLayout layout = (ConstraintLayout) view;
        // i ends up as the id of the first view that was not found
        int i = R.id.image_alert_icon;
        // Lookups run image_alert_icon, then image_icon, then text_title, and each is tried only
        // if the previous one was found.
        ImageView imageAlertIcon = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageAlertIcon != null) {
            int imageIconId = R.id.image_icon;
            ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(view, imageIconId);
            if (imageIcon != null) {
                int textTitleId = R.id.text_title;
                TextView textTitle = (TextView) ViewBindings.findChildViewById(view, textTitleId);
                if (textTitle != null) {
                    return new AlertIconBinding(layout, layout, imageAlertIcon, imageIcon, textTitle);
                }
                // Example: image_alert_icon and image_icon are found but text_title is not, so i
                // becomes text_title's id and the message names text_title.
                i = textTitleId;
            } else {
                i = imageIconId;
            }
        }
        // getResourceName turns the int id into its full resource name, so a missing
        // image_alert_icon yields a message ending in id/image_alert_icon.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
