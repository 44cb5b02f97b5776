/*
 * Binds the icon_text4 layout, a ConstraintLayout holding an image and two text views, to typed
 * public fields. The inflate methods inflate the layout and hand its root to bind. bind looks up
 * the image, description and title in that order and throws on the first one absent, so a
 * constructed instance always has all three views.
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

public final class IconTextBinding4 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView titleText;

    /**
     * Only bind calls this, after every lookup has returned a view.
     */
    private IconTextBinding4(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView imageIcon,
        @NonNull TextView textDes,
        @NonNull TextView textTitle
    ) {
        this.rootView = rootView;
        iconImage = imageIcon;
        descriptionText = textDes;
        titleText = textTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconTextBinding4 bind(@NonNull View rootView) {
        // id tracks the lookup in progress; e.g. if the image and description are found but
        // text_title is not, id still holds text_title when control falls out of the nested
        // checks, and the message names it.
        int id = R.id.image_icon;
        ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageIcon != null) {
            id = R.id.text_des;
            TextView textDes = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textDes != null) {
                id = R.id.text_title;
                TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textTitle != null) {
                    // Casting the root requires the layout's top-level view to be a
                    // ConstraintLayout.
                    return new IconTextBinding4(
                        (ConstraintLayout) rootView,
                        imageIcon,
                        textDes,
                        textTitle
                    );
                }
            }
        }
        // Only reached when a lookup failed; the resource name makes the message readable instead
        // of a bare integer.
        String msg = "Missing required view with ID: ";
        msg = msg.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(msg);
    }

    @NonNull
    public static IconTextBinding4 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconTextBinding4 inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false so the inflated root, not the parent, is returned and bound; the
        // parent only lends its layout params.
        View view = inflater.inflate(R.layout.icon_text4, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
