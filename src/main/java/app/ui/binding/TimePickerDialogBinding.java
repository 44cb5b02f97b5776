package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

public final class TimePickerDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final MaterialRadioButton endButton;

    @NonNull
    public final MaterialButton okButton;

    /**
     * bind finds startButton and endButton independently of this group, so nothing here checks
     * that the two radio buttons are inside it.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final MaterialRadioButton startButton;

    /**
     * Typed as the platform TimePicker, found by the time_picker id like the other children.
     */
    @NonNull
    public final TimePicker timePicker;

    @NonNull
    public final MaterialTextView timeText;

    /**
     * Two MaterialButton and two MaterialRadioButton parameters share types. Swapping okButton
     * with cancelButton, or startButton with endButton, in the call from bind would compile and
     * silently bind the wrong views.
     */
    private TimePickerDialogBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull MaterialButton cancelButton,
                                    @NonNull MaterialRadioButton endButton,
                                    @NonNull MaterialButton okButton,
                                    @NonNull RadioGroup radioGroup,
                                    @NonNull MaterialRadioButton startButton,
                                    @NonNull TimePicker timePicker,
                                    @NonNull MaterialTextView timeText) {
        this.root = rootView;
        this.cancelButton = cancelButton;
        this.endButton = endButton;
        this.okButton = okButton;
        this.radioGroup = radioGroup;
        this.startButton = startButton;
        this.timePicker = timePicker;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TimePickerDialogBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block and is reported by its resource name.
        int id;
        missingId: {
            // Lookups run in the order cancel_button, end_button, ok_button, radio_group,
            // start_button, time_picker, time_text. For example, if only start_button is absent,
            // the first four succeed, id becomes R.id.start_button, and time_picker and time_text
            // are never searched.
            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = R.id.end_button;
                // Each assignment casts the found view to the declared type. A view with
                // end_button that is not a MaterialRadioButton throws ClassCastException here
                // instead of the missing-view message.
                MaterialRadioButton endButton = ViewBindings.findChildViewById(rootView, id);
                if (endButton != null) {
                    id = R.id.ok_button;
                    MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
                    if (okButton != null) {
                        id = R.id.radio_group;
                        RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
                        if (radioGroup != null) {
                            id = R.id.start_button;
                            MaterialRadioButton startButton = ViewBindings.findChildViewById(rootView, id);
                            if (startButton != null) {
                                id = R.id.time_picker;
                                TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
                                if (timePicker != null) {
                                    id = R.id.time_text;
                                    MaterialTextView timeText = ViewBindings.findChildViewById(rootView, id);
                                    if (timeText != null) {
                                        // The root is cast only after all seven lookups succeed. A
                                        // root that is not a ConstraintLayout fails here, after
                                        // the missing-id checks.
                                        return new TimePickerDialogBinding((ConstraintLayout) rootView,
                                                cancelButton, endButton, okButton, radioGroup,
                                                startButton, timePicker, timeText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Any failed null check above falls through to this break, leaving id set to the id
            // that was not found.
            break missingId;
        }
        // getResourceName gives the full package:id/name form of that id. In the start_button
        // case, the message ends with id/start_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TimePickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the dialog root has no parent layout params yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimePickerDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot is fixed at false, so the parent only supplies layout params.
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.time_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
