package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeEditText;
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberView;

/**
 * {@link ViewBinding} implementation for {@code layout/pin_code_dialog}.
 */
public final class PinCodeBinding2 implements ViewBinding {

    @androidx.annotation.NonNull
    private final LinearLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView cancelButton;

    @androidx.annotation.NonNull
    public final TextView infoText;

    @androidx.annotation.NonNull
    public final PinCodeEditText inputView;

    @androidx.annotation.NonNull
    public final TextView fingerButton;

    @androidx.annotation.NonNull
    public final PinCodeNumberView numberView;

    private PinCodeBinding2(@androidx.annotation.NonNull LinearLayout rootView, @androidx.annotation.NonNull ImageView cancelButton, @androidx.annotation.NonNull TextView infoText, @androidx.annotation.NonNull PinCodeEditText inputView, @androidx.annotation.NonNull TextView fingerButton, @androidx.annotation.NonNull PinCodeNumberView numberView) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.infoText = infoText;
        this.inputView = inputView;
        this.fingerButton = fingerButton;
        this.numberView = numberView;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static PinCodeBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PinCodeBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.pin_code_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static PinCodeBinding2 bind(@androidx.annotation.NonNull View rootView) {
        int id = R.id.pin_dialog_cancel;
        ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton != null) {
            id = R.id.pin_dialog_info;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText != null) {
                id = R.id.pin_dialog_input;
                PinCodeEditText inputView = ViewBindings.findChildViewById(rootView, id);
                if (inputView != null) {
                    id = R.id.pin_dialog_finger;
                    TextView fingerButton = ViewBindings.findChildViewById(rootView, id);
                    if (fingerButton != null) {
                        id = R.id.pin_dialog_numbers;
                        PinCodeNumberView numberView = ViewBindings.findChildViewById(rootView, id);
                        if (numberView != null) {
                            return new PinCodeBinding2((LinearLayout) rootView, cancelButton, infoText, inputView, fingerButton, numberView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
