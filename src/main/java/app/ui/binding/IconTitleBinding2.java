/*
 * Binds the two children of the icon_title layout, an image and a text, to typed fields on a
 * ConstraintLayout root. The inflate overloads inflate that layout and hand the root to bind. bind
 * looks up image_icon, then title_text, and throws NullPointerException naming the first one it
 * cannot find.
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

public final class IconTitleBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final TextView titleText;

    private IconTitleBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView imageIcon,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.imageIcon = imageIcon;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IconTitleBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root is created without container layout parameters and
        // is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconTitleBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the root view, not the parent, is returned. Attaching happens
        // just below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.icon_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconTitleBinding2 bind(@NonNull View rootView) {
        ImageView imageIcon;
        TextView titleText;
        int id = R.id.image_icon;
        // A missing view leaves the block with its ID for the error below
        missingId: {
            imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }
            id = R.id.title_text;
            titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Both lookups have succeeded here. The cast requires the root to be a
            // ConstraintLayout; otherwise ClassCastException is thrown instead of the missing-view
            // error.
            return new IconTitleBinding2((ConstraintLayout) rootView, imageIcon, titleText);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
