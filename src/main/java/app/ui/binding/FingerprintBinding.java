/*
 * Binds the fingerprint layout to typed fields: a ConstraintLayout root, a MaterialButton, an
 * ImageView and two TextViews. Callers either inflate a new tree, where the short overload
 * delegates with no parent and no attach, or pass an existing root to bind. bind checks the ids in
 * a fixed order: cancel button, icon, status, then title. The first id not found aborts with a
 * NullPointerException that names it, so no partly filled binding is returned.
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

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FingerprintBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView titleText;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FingerprintBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cancelButton, @NonNull ImageView icon, @NonNull TextView statusText, @NonNull TextView titleText) {
        this.root = rootView;
        this.cancelButton = cancelButton;
        this.icon = icon;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FingerprintBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root-level layout_ attributes in the XML produce no layout params,
        // and the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FingerprintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fingerprint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FingerprintBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.cancel_button;
        // Each lookup is cast to the field's declared type. A view with this id but of another
        // class throws ClassCastException rather than taking the null branch.
        MaterialButton cancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.fingerprint_icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.fingerprint_status;
        TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (statusText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.fingerprint_title;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // Execution reaches this line only after all four lookups succeed. The root itself must be
        // a ConstraintLayout for the cast to pass.
        return new FingerprintBinding((ConstraintLayout) rootView, cancelButton, icon, statusText, titleText);
    }
}
