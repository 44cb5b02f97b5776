/*
 * Binds the icon layout, whose root is a relative layout holding one required image view. inflate
 * creates the tree from the layout resource and then hands its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class IconLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final RelativeLayout layoutBase;

    /**
     * bind passes the same object as both rootView and layoutBase, so both fields and getRoot
     * return one instance.
     */
    private IconLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageIcon, @NonNull RelativeLayout layoutBase) {
        this.rootView = rootView;
        this.imageIcon = imageIcon;
        this.layoutBase = layoutBase;
    }

    @NonNull
    public static IconLayoutBinding bind(@NonNull View rootView) {

        // Only the image is searched for, and if it is missing the exception below names
        // image_icon. A root that is not a RelativeLayout fails the cast with a
        // ClassCastException.
        int id = R.id.image_icon;
        ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageIcon != null) {
            // The root view is also the base layout
            RelativeLayout layoutBase = (RelativeLayout) rootView;
            return new IconLayoutBinding(layoutBase, imageIcon, layoutBase);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IconLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters for the inflated root. Attaching is done
        // separately below, and only when attachToParent is true.
        View root = inflater.inflate(R.layout.icon_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
