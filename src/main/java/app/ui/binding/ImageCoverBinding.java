/*
 * Gives typed access to the imageCover layout: its root ConstraintLayout plus the child views
 * borderView, centerImage and coverLayout. Both inflate overloads end in bind, and a caller
 * holding an already inflated view can call bind directly. bind looks up every child first, throws
 * on the first one it cannot find, and only then builds an instance whose fields never change
 * afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class ImageCoverBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View borderView;

    @NonNull
    public final ImageView centerImage;

    @NonNull
    public final ConstraintLayout coverLayout;

    private ImageCoverBinding(@NonNull ConstraintLayout rootView, @NonNull View borderView,
            @NonNull ImageView centerImage, @NonNull ConstraintLayout coverLayout) {
        this.rootView = rootView;
        this.borderView = borderView;
        this.centerImage = centerImage;
        this.coverLayout = coverLayout;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageCoverBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent leaves the returned root detached. The root's XML layout
        // attributes get no parent to be turned into layout params against.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater only so it can build matching layout params;
        // attachToRoot stays false and attaching is done by hand below, so the root view is
        // returned either way. If attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.imageCover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageCoverBinding bind(@NonNull View rootView) {
        // Lookups run in this order, so when several ids are missing the exception names the first
        // of them.
        int viewId = R.id.borderView;
        View borderView = ViewBindings.findChildViewById(rootView, viewId);
        if (borderView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.centerImage;
        ImageView centerImage = ViewBindings.findChildViewById(rootView, viewId);
        if (centerImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.coverLayout;
        ConstraintLayout coverLayout = ViewBindings.findChildViewById(rootView, viewId);
        if (coverLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        // The cast runs only after every child was found, so a root that is not a ConstraintLayout
        // fails here with ClassCastException instead of in a lookup.
        return new ImageCoverBinding((ConstraintLayout) rootView, borderView, centerImage, coverLayout);
    }

}
