/*
 * Binds the pin_code layout, whose ConstraintLayout root holds a cancel image, a check box, an
 * icon, a PinCodeNumberView, an info text, a PinCodeEditText and a text view with id text_package.
 * inflate builds the hierarchy and hands it to bind, and bind can also wrap an existing root. bind
 * looks the children up in a fixed order and throws a NullPointerException naming the first absent
 * id, so a returned instance has all its fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeEditText;
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberView;

/**
 * {@link ViewBinding} implementation for {@code layout/pin_code}.
 */
public final class PinCodeBinding3 implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView cancelButton;

    @androidx.annotation.NonNull
    public final CheckBox checkBox;

    @androidx.annotation.NonNull
    public final ImageView icon;

    /**
     * Refers to the same object as rootView; this field is public, while rootView is reachable
     * only through getRoot.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout container;

    @androidx.annotation.NonNull
    public final PinCodeNumberView numbers;

    @androidx.annotation.NonNull
    public final TextView info;

    @androidx.annotation.NonNull
    public final PinCodeEditText input;

    @androidx.annotation.NonNull
    public final TextView packageName;

    private PinCodeBinding3(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageView cancelButton,
            @androidx.annotation.NonNull CheckBox checkBox,
            @androidx.annotation.NonNull ImageView icon,
            @androidx.annotation.NonNull ConstraintLayout container,
            @androidx.annotation.NonNull PinCodeNumberView numbers,
            @androidx.annotation.NonNull TextView info,
            @androidx.annotation.NonNull PinCodeEditText input,
            @androidx.annotation.NonNull TextView packageName
    ) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.checkBox = checkBox;
        this.icon = icon;
        this.container = container;
        this.numbers = numbers;
        this.info = info;
        this.input = input;
        this.packageName = packageName;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static PinCodeBinding3 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent is passed, so the root is returned detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PinCodeBinding3 inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false so attachment happens only through the addView below. The
        // parent still supplies layout params, and attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.pin_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static PinCodeBinding3 bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.cancel_btn;
            ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // Lookups follow this order, so when several views are absent the message names the
            // earliest, e.g. check_box_not_use rather than pincode_input if both are missing.
            id = R.id.check_box_not_use;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.image_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // Filled from the root, not by lookup, and id is left unchanged; the next step sets id
            // again before it can appear in a message.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.numbers;
            PinCodeNumberView numbers = ViewBindings.findChildViewById(rootView, id);
            if (numbers == null) {
                break missingId;
            }

            id = R.id.pincode_info;
            TextView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.pincode_input;
            // The found view is cast to PinCodeEditText through the generic return type. A view of
            // another class with this id throws ClassCastException instead of the missing-view
            // error.
            PinCodeEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = R.id.text_package;
            TextView packageName = ViewBindings.findChildViewById(rootView, id);
            if (packageName == null) {
                break missingId;
            }

            return new PinCodeBinding3((ConstraintLayout) rootView, cancelButton,
                    checkBox, icon, container, numbers,
                    info, input, packageName);
        }
        // Reached only after a break; the resource name replaces the numeric id in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
