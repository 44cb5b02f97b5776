/*
 * Binds the imageLayout layout: a RelativeLayout root with one required child, imageIcon, plus
 * layoutBase, which is the root itself. inflate builds the tree and passes it to bind, and bind
 * checks the one child and calls the private constructor. If imageIcon is absent, bind throws a
 * NullPointerException naming it.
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

public final class ImageLayoutBinding2 implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final RelativeLayout layoutBase;

    private ImageLayoutBinding2(@NonNull RelativeLayout rootView, @NonNull ImageView imageIcon,
            @NonNull RelativeLayout layoutBase) {
        this.root = rootView;
        this.imageIcon = imageIcon;
        this.layoutBase = layoutBase;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageLayoutBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageLayoutBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params but attachment is deferred, so the root of the layout,
        // not the parent, reaches bind.
        View root = inflater.inflate(R.layout.imageLayout, parent, false);
        // A true attachToParent needs a non-null parent for this addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageLayoutBinding2 bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            id = R.id.imageIcon;
            // A non-ImageView under this id throws ClassCastException rather than reaching the
            // missing-view path.
            ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {

                break missingId;
            }

            // Cast of the root itself, so layoutBase and getRoot() are one object. A
            // non-RelativeLayout root throws ClassCastException here.
            RelativeLayout layoutBase = (RelativeLayout) rootView;

            return new ImageLayoutBinding2((RelativeLayout) rootView, imageIcon, layoutBase);
        }

        // imageIcon is the only lookup, so this message always names that id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);

    }

}
