/*
 * Binds the pin code screen layout. bind resolves eight required child views, including a number
 * pad and a PIN entry field, and also takes five guidelines that may be absent. A missing required
 * view stops binding with a NullPointerException naming the first missing id, while a missing
 * guideline just leaves its field null. The root ConstraintLayout is exposed twice, through
 * getRoot and as container. Both inflate overloads build the layout and hand its root to bind.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeEditText;
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberView;

public final class PinCodeBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final ImageView biometricImage;
    @androidx.annotation.NonNull
    public final ImageView cancelButton;
    @androidx.annotation.NonNull
    public final TextView fingerButton;
    /**
     * Unlike the other fields, the guideline fields may be null, because bind stores whatever the
     * lookup returns; callers must check them before use.
     */
    @androidx.annotation.Nullable
    public final Guideline guideBottom;
    @androidx.annotation.Nullable
    public final Guideline guideCenter;
    @androidx.annotation.Nullable
    public final Guideline guideLeft;
    @androidx.annotation.Nullable
    public final Guideline guideRight;
    @androidx.annotation.Nullable
    public final Guideline guideTop;
    @androidx.annotation.NonNull
    public final ImageView icon;
    /**
     * Same object as root, because bind casts rootView for both, so container is not a separate
     * child view.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout container;
    @androidx.annotation.NonNull
    public final PinCodeNumberView numberPad;
    @androidx.annotation.NonNull
    public final TextView info;
    @androidx.annotation.NonNull
    public final PinCodeEditText input;
    @androidx.annotation.NonNull
    public final TextView packageText;

    /**
     * Arguments arrive in the order bind passes them. The ImageView and TextView parameters are
     * interchangeable to the compiler, so a change to this order must match the call in bind.
     */
    private PinCodeBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull ImageView biometricImage, @androidx.annotation.NonNull ImageView cancelButton, @androidx.annotation.NonNull TextView fingerButton, @androidx.annotation.Nullable Guideline guideBottom, @androidx.annotation.Nullable Guideline guideCenter, @androidx.annotation.Nullable Guideline guideLeft, @androidx.annotation.Nullable Guideline guideRight, @androidx.annotation.Nullable Guideline guideTop, @androidx.annotation.NonNull ImageView icon, @androidx.annotation.NonNull ConstraintLayout container, @androidx.annotation.NonNull PinCodeNumberView numberPad, @androidx.annotation.NonNull TextView info, @androidx.annotation.NonNull PinCodeEditText input, @androidx.annotation.NonNull TextView packageText) {
        this.root = root;
        this.biometricImage = biometricImage;
        this.cancelButton = cancelButton;
        this.fingerButton = fingerButton;
        this.guideBottom = guideBottom;
        this.guideCenter = guideCenter;
        this.guideLeft = guideLeft;
        this.guideRight = guideRight;
        this.guideTop = guideTop;
        this.icon = icon;
        this.container = container;
        this.numberPad = numberPad;
        this.info = info;
        this.input = input;
        this.packageText = packageText;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static PinCodeBinding bind(@androidx.annotation.NonNull View rootView) {
        // On a missing view, id holds the one that failed; the guidelines are optional.
        int id;
        // Required lookups run biometric image, cancel, finger button, icon, number pad, info,
        // input, package text; the first null breaks out with id still set to that view's id.
        missingId: {
            id = R.id.bi_img;
            ImageView biometricImage = ViewBindings.findChildViewById(rootView, id);
            if (biometricImage == null) {
                break missingId;
            }

            id = R.id.cancel_btn;
            ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.finger_btn;
            TextView fingerButton = ViewBindings.findChildViewById(rootView, id);
            if (fingerButton == null) {
                break missingId;
            }

            // These five lookups pass their ids directly and never set id or break. A missing
            // guideline leaves a null field rather than failing the bind, and it can never be the
            // id named in the error.
            Guideline guideBottom = ViewBindings.findChildViewById(rootView, R.id.guide_bottom);
            Guideline guideCenter = ViewBindings.findChildViewById(rootView, R.id.guide_center);
            Guideline guideLeft = ViewBindings.findChildViewById(rootView, R.id.guide_left);
            Guideline guideRight = ViewBindings.findChildViewById(rootView, R.id.guide_right);
            Guideline guideTop = ViewBindings.findChildViewById(rootView, R.id.guide_top);
            id = R.id.image_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The container is the top element itself, so it is taken by cast rather than found by
            // id; the cast throws if that element is not a ConstraintLayout.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.numbers;
            PinCodeNumberView numberPad = ViewBindings.findChildViewById(rootView, id);
            if (numberPad == null) {
                break missingId;
            }

            id = R.id.pincode_info;
            TextView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.pincode_input;
            PinCodeEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = R.id.text_package;
            TextView packageText = ViewBindings.findChildViewById(rootView, id);
            if (packageText == null) {
                break missingId;
            }

            // Only reached when all eight required lookups succeeded; rootView is passed once as
            // root and again through container.
            return new PinCodeBinding((ConstraintLayout) rootView, biometricImage, cancelButton, fingerButton,
                    guideBottom, guideCenter, guideLeft, guideRight, guideTop, icon, container, numberPad,
                    info, input, packageText);
        }
        // Reached only through a break; getResourceName gives the failing id's readable name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static PinCodeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PinCodeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the inflater return the layout's own root rather than
        // parent, which bind needs. addView then attaches it and needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.pin_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
