/*
 * Gives typed access to the gallery_lock layout: two buttons, two images, four text views and a
 * centre line view inside a ConstraintLayout root. The inflate overloads create the layout and
 * pass it to bind. bind performs nine ID lookups in a fixed order, buttons first and the line view
 * last. Only when every lookup succeeds does it call the private constructor. Otherwise it throws
 * a NullPointerException naming the first missing ID, so a returned instance always has all nine
 * fields set. Instances keep these references and expose no way to change them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GalleryLockBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * bind casts the view with ID btn_gallery to AppCompatButton, so a view of an unrelated class
     * under that ID makes bind throw ClassCastException rather than return.
     */
    @androidx.annotation.NonNull
    public final AppCompatButton btnGallery;

    @androidx.annotation.NonNull
    public final AppCompatButton btnLock;

    @androidx.annotation.NonNull
    public final ImageView imageGallery;

    @androidx.annotation.NonNull
    public final ImageView imageLock;

    @androidx.annotation.NonNull
    public final TextView textGallery;

    @androidx.annotation.NonNull
    public final TextView textGalleryOnOff;

    @androidx.annotation.NonNull
    public final TextView textLock;

    @androidx.annotation.NonNull
    public final TextView textLockCount;

    /**
     * Declared as plain View and taken from bind without a cast, so any view class carrying the
     * view_line_center ID is accepted.
     */
    @androidx.annotation.NonNull
    public final View viewLineCenter;

    /**
     * Parameters arrive in the same order in which bind looks the views up.
     */
    private GalleryLockBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
                               @androidx.annotation.NonNull AppCompatButton btnGallery,
                               @androidx.annotation.NonNull AppCompatButton btnLock,
                               @androidx.annotation.NonNull ImageView imageGallery,
                               @androidx.annotation.NonNull ImageView imageLock,
                               @androidx.annotation.NonNull TextView textGallery,
                               @androidx.annotation.NonNull TextView textGalleryOnOff,
                               @androidx.annotation.NonNull TextView textLock,
                               @androidx.annotation.NonNull TextView textLockCount,
                               @androidx.annotation.NonNull View viewLineCenter) {
        this.rootView = rootView;
        this.btnGallery = btnGallery;
        this.btnLock = btnLock;
        this.imageGallery = imageGallery;
        this.imageLock = imageLock;
        this.textGallery = textGallery;
        this.textGalleryOnOff = textGalleryOnOff;
        this.textLock = textLock;
        this.textLockCount = textLockCount;
        this.viewLineCenter = viewLineCenter;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static GalleryLockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attachment, so the root has no
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static GalleryLockBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here. Inflating with attach set to true
        // would return the parent instead of the layout root, and bind would then cast the parent,
        // so attachment is left to addView below.
        View root = inflater.inflate(R.layout.gallery_lock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static GalleryLockBinding bind(@androidx.annotation.NonNull View rootView) {
        // The lookup order decides which ID the error reports. If both image_lock and text_lock
        // were missing, bind would stop at image_lock because it comes first.
        int id = R.id.btn_gallery;
        AppCompatButton btnGallery = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (btnGallery != null) {
            id = R.id.btn_lock;
            AppCompatButton btnLock = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (btnLock != null) {
                id = R.id.image_gallery;
                ImageView imageGallery = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageGallery != null) {
                    id = R.id.image_lock;
                    ImageView imageLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (imageLock != null) {
                        id = R.id.text_gallery;
                        TextView textGallery = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textGallery != null) {
                            id = R.id.text_gallery_on_off;
                            TextView textGalleryOnOff = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textGalleryOnOff != null) {
                                id = R.id.text_lock;
                                TextView textLock = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textLock != null) {
                                    id = R.id.text_lock_count;
                                    TextView textLockCount = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textLockCount != null) {
                                        id = R.id.view_line_center;
                                        // Last lookup; reaching it means the eight views before it
                                        // all exist.
                                        View viewLineCenter = ViewBindings.findChildViewById(rootView, id);
                                        if (viewLineCenter != null) {
                                            // The cast of rootView requires the layout root to be
                                            // a ConstraintLayout, matching the type that getRoot
                                            // declares.
                                            return new GalleryLockBinding((ConstraintLayout) rootView, btnGallery, btnLock, imageGallery, imageLock, textGallery, textGalleryOnOff, textLock, textLockCount, viewLineCenter);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the ID of the lookup that returned null, so getResourceName reports
        // exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
