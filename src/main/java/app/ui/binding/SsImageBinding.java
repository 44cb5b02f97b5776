/*
 * Binds a small image cell: a ConstraintLayout root with the main image and a selection image
 * inside it. inflate and inflateAttach inflate R.layout.ssImage and hand the root to bind. bind
 * requires both image ids and throws NullPointerException naming any missing one. ssImageLayout is
 * not looked up by id; it is the root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

public final class SsImageBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView ssImage;

    /**
     * This is the same object as the root returned by getRoot, not a separate child view.
     */
    @NonNull
    public final ConstraintLayout ssImageLayout;

    @NonNull
    public final ImageView ssImageSelect;

    private SsImageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ssImage,
            @NonNull ConstraintLayout ssImageLayout,
            @NonNull ImageView ssImageSelect
    ) {
        this.root = rootView;
        this.ssImage = ssImage;
        this.ssImageLayout = ssImageLayout;
        this.ssImageSelect = ssImageSelect;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    // bind the view(s) with the Class.
    @NonNull
    public static SsImageBinding bind(@NonNull View rootView) {
        // The id used is ssimage, with a lowercase i, so the layout must use that exact spelling.
        final int ssImageId = R.id.ssimage;
        ImageView imageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, ssImageId);
        if (imageView == null) {
            final String viewIdName = rootView.getResources().getResourceName(ssImageId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // The root is cast here, between the two lookups, so a root of the wrong type throws
        // ClassCastException before ssimageSelect is checked.
        ConstraintLayout root = (ConstraintLayout) rootView;
        final int ssImageSelectId = R.id.ssimageSelect;
        ImageView imageViewSelect = androidx.viewbinding.ViewBindings.findChildViewById(rootView, ssImageSelectId);
        if (imageViewSelect == null) {
            final String viewIdName = rootView.getResources().getResourceName(ssImageSelectId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }

        // root and the cast rootView are the same object, so both the root and ssImageLayout
        // receive the same layout.
        return new SsImageBinding((ConstraintLayout) rootView, imageView, root, imageViewSelect);
    }

    @NonNull
    public static SsImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static SsImageBinding inflateAttach(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        final int layoutId = R.layout.ssImage;
        // Returns the cell root itself. Attaching to the parent is done separately and only when
        // asked.
        View rootView = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

}
