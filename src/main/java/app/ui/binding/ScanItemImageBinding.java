/*
 * Gives typed access to the SubsamplingScaleImageView of the scan_item_image layout. inflate and
 * inflateWithParent build the view tree and pass its root to bind. bind finds the image view by
 * its ID and fails with a NullPointerException naming that ID when the view is not there.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class ScanItemImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final SubsamplingScaleImageView scanItemMainImage;

    /**
     * The layout ID is private_scan_item_main_image, but the field drops the prefix and is named
     * scanItemMainImage.
     */
    private ScanItemImageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull SubsamplingScaleImageView privateScanItemMainImage
    ) {
        root = rootView;
        scanItemMainImage = privateScanItemMainImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ScanItemImageBinding bind(@NonNull View rootView) {
        // The lookup searches beneath rootView. getResourceName below turns the numeric ID into a
        // readable name for the message.
        int viewId = R.id.private_scan_item_main_image;
        SubsamplingScaleImageView privateScanItemMainImage = (SubsamplingScaleImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (privateScanItemMainImage == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

        }

        return new ScanItemImageBinding((ConstraintLayout) rootView, privateScanItemMainImage);

    }

    @NonNull
    public static ScanItemImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);

    }

    @NonNull
    public static ScanItemImageBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Inflated with attach set to false. addView below attaches the root only when asked, and
        // then parent must not be null.
        View rootView = inflater.inflate(R.layout.scan_item_image, parent, false);
        if (attachToParent) {
            parent.addView(rootView);

        }

        return bind(rootView);

    }

}
