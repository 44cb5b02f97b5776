package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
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

import com.google.android.material.button.MaterialButton;

public final class WarningDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Filled from the bi_img id, not an id spelled like the field.
     */
    @NonNull
    public final ImageView biImage;

    @NonNull
    public final TextView dialogContent;

    @NonNull
    public final TextView dialogTitle;

    /**
     * Filled from setting_btn.
     */
    @NonNull
    public final MaterialButton settingButton;

    /**
     * Filled from warning_img.
     */
    @NonNull
    public final ImageView warningImage;

    /**
     * Two ImageView and two TextView parameters share types. Swapping biImage with warningImage,
     * or dialogContent with dialogTitle, in the call from bind would compile and bind the wrong
     * views.
     */
    private WarningDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView biImage,
                                 @NonNull TextView dialogContent, @NonNull TextView dialogTitle,
                                 @NonNull MaterialButton settingButton,
                                 @NonNull ImageView warningImage) {
        this.root = rootView;
        this.biImage = biImage;
        this.dialogContent = dialogContent;
        this.dialogTitle = dialogTitle;
        this.settingButton = settingButton;
        this.warningImage = warningImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WarningDialogBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block and is reported by its resource name.
        int id;
        missingId: {
            // Order is bi_img, dialog_content, dialog_title, setting_btn, warning_img. For
            // example, if dialog_title and warning_img are both absent, the search stops at
            // dialog_title and only that one is reported.
            id = R.id.bi_img;
            ImageView biImage = ViewBindings.findChildViewById(rootView, id);
            if (biImage != null) {
                id = R.id.dialog_content;
                TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
                if (dialogContent != null) {
                    id = R.id.dialog_title;
                    TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
                    if (dialogTitle != null) {
                        id = R.id.setting_btn;
                        // The found view is cast on assignment. A view with setting_btn that is
                        // not a MaterialButton throws ClassCastException here.
                        MaterialButton settingButton = ViewBindings.findChildViewById(rootView, id);
                        if (settingButton != null) {
                            id = R.id.warning_img;
                            ImageView warningImage = ViewBindings.findChildViewById(rootView, id);
                            if (warningImage != null) {
                                // The root is cast only after all five children are found.
                                return new WarningDialogBinding((ConstraintLayout) rootView, biImage,
                                        dialogContent, dialogTitle, settingButton, warningImage);
                            }
                        }
                    }
                }
            }
            // Every failed check falls through to this break with id set to the missing view.
            break missingId;
        }
        // getResourceName gives the full package:id/name of that id. In the example above, the
        // message ends with id/dialog_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static WarningDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no layout params come from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WarningDialogBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, and the parent only supplies layout params. If
        // attachToParent is true, parent must be non-null for addView to succeed.
        View root = inflater.inflate(R.layout.warning_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
