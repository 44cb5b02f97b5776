/*
 * Binds a layout whose LinearLayout root contains a FrameLayout preview container, and exposes
 * that container as a public field. Both inflate overloads create the view and hand it to bind,
 * which looks up the container by ID and throws with the resource name if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class CameraPreviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final FrameLayout cameraPreview;

    private CameraPreviewBinding(@NonNull LinearLayout root, @NonNull FrameLayout cameraPreview) {
        this.root = root;
        this.cameraPreview = cameraPreview;
    }

    @NonNull
    public static CameraPreviewBinding bind(@NonNull View rootView) {
        FrameLayout cameraPreview = ViewBindings.findChildViewById(rootView, R.id.cameraPreview);
        // The null check is written inline because only one child is required; getResourceName
        // turns the numeric ID into its full resource name so the message identifies the missing
        // view.
        if (cameraPreview == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cameraPreview));

        return new CameraPreviewBinding((LinearLayout) rootView, cameraPreview);
    }

    @NonNull
    public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.cameraPreview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
