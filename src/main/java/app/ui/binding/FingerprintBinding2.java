/*
 * Wraps the views of R.layout.fingerprint_layout in one object with typed, non-null fields. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up six required
 * children by ID and then either builds the binding or throws, naming the first ID it could not
 * find. Because the constructor is private, every instance comes from bind with all fields set.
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

import com.google.android.material.button.MaterialButton;

/**
 * 지문 화면 View Binding 클래스
 * 루트 레이아웃이 pincodeRootLayout으로도 노출됩니다.
 */
public final class FingerprintBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView biImage;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final ImageView fingerprintIcon;

    @NonNull
    public final TextView fingerprintStatus;

    @NonNull
    public final TextView fingerprintTitle;

    @NonNull
    public final ConstraintLayout fingerprintViewLayout;

    @NonNull
    public final ConstraintLayout pincodeRootLayout;

    /**
     * Two ImageViews, two TextViews and two ConstraintLayouts share types here, so a swapped
     * argument in bind's call would still compile; keep that call in this parameter order.
     */
    private FingerprintBinding2(@NonNull ConstraintLayout rootView,
            @NonNull ImageView biImage, @NonNull MaterialButton cancelButton,
            @NonNull ImageView fingerprintIcon, @NonNull TextView fingerprintStatus,
            @NonNull TextView fingerprintTitle, @NonNull ConstraintLayout fingerprintViewLayout,
            @NonNull ConstraintLayout pincodeRootLayout) {
        this.rootView = rootView;
        this.biImage = biImage;
        this.cancelButton = cancelButton;
        this.fingerprintIcon = fingerprintIcon;
        this.fingerprintStatus = fingerprintStatus;
        this.fingerprintTitle = fingerprintTitle;
        this.fingerprintViewLayout = fingerprintViewLayout;
        this.pincodeRootLayout = pincodeRootLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FingerprintBinding2 bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so at the throw it holds the first missing ID. For
        // example, if cancel_button is absent, the chain stops with id set to R.id.cancel_button
        // and fingerprint_icon is never checked.
        int id;
        id = R.id.bi_img;
        ImageView biImage = ViewBindings.findChildViewById(rootView, id);
        if (biImage != null) {
            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = R.id.fingerprint_icon;
                ImageView fingerprintIcon = ViewBindings.findChildViewById(rootView, id);
                if (fingerprintIcon != null) {
                    id = R.id.fingerprint_status;
                    TextView fingerprintStatus = ViewBindings.findChildViewById(rootView, id);
                    if (fingerprintStatus != null) {
                        id = R.id.fingerprint_title;
                        TextView fingerprintTitle = ViewBindings.findChildViewById(rootView, id);
                        if (fingerprintTitle != null) {
                            id = R.id.fingerprint_view_layout;
                            ConstraintLayout fingerprintViewLayout = ViewBindings.findChildViewById(rootView, id);
                            if (fingerprintViewLayout != null) {
                                // No lookup is made for this field because it is the root itself,
                                // so it cannot be missing. The cast still throws
                                // ClassCastException if the layout's root is not a
                                // ConstraintLayout.
                                ConstraintLayout pincodeRootLayout = (ConstraintLayout) rootView;
                                return new FingerprintBinding2((ConstraintLayout) rootView, biImage, cancelButton,
                                        fingerprintIcon,
                                        fingerprintStatus, fingerprintTitle, fingerprintViewLayout, pincodeRootLayout);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the int ID into its
        // full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FingerprintBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from XML are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FingerprintBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.fingerprint_layout;
        // attachToRoot stays false so that inflate returns the layout root that bind needs; parent
        // only supplies layout params. When attachToParent is true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
