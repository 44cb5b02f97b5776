/*
 * Gives typed access to the ten named child views of the consent_dialog layout, among them two
 * buttons, a checkbox with its own text view, and an expand layout with two text views. The
 * inflate overloads create the tree and delegate to bind. bind checks every child in turn, and
 * only a tree holding all ten yields an instance. No field changes after construction, so the
 * binding stays tied to the tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ConsentDialogBinding implements ViewBinding {
    /**
     * Kept private and reachable only through getRoot; it is the same view object that was passed
     * to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * All ten public fields are final and assigned only by the private constructor, which bind
     * reaches only after every lookup succeeded, so none of them is null.
     */
    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final AppCompatCheckBox checkAgree;

    @NonNull
    public final AppCompatTextView checkAgreeText;

    @NonNull
    public final TextView dialogTitle;

    @NonNull
    public final ConstraintLayout expandLayout;

    @NonNull
    public final MaterialTextView expandText;

    @NonNull
    public final MaterialTextView expandedText;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final MaterialButton settingButton;

    @NonNull
    public final TextView textBase;

    /**
     * Private, so bind is the only place an instance can be made and therefore the only place the
     * non-null rule on the fields is enforced.
     */
    private ConsentDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton cancelButton,
                                 @NonNull AppCompatCheckBox checkAgree, @NonNull AppCompatTextView checkAgreeText,
                                 @NonNull TextView dialogTitle, @NonNull ConstraintLayout expandLayout,
                                 @NonNull MaterialTextView expandText, @NonNull MaterialTextView expandedText,
                                 @NonNull ImageView imageIcon, @NonNull MaterialButton settingButton,
                                 @NonNull TextView textBase) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.checkAgree = checkAgree;
        this.checkAgreeText = checkAgreeText;
        this.dialogTitle = dialogTitle;
        this.expandLayout = expandLayout;
        this.expandText = expandText;
        this.expandedText = expandedText;
        this.imageIcon = imageIcon;
        this.settingButton = settingButton;
        this.textBase = textBase;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root stays detached and no parent-derived layout params
        // are built for it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConsentDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int resId = R.layout.consent_dialog;
        // The inflater is never asked to attach. The parent, if given, is used for layout params,
        // and attaching is done by the addView call below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(resId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // Binding happens after attaching, so a tree missing a required view has already been
        // added to parent when bind throws.
        return bind(root);
    }

    @NonNull
    public static ConsentDialogBinding bind(@NonNull View rootView) {
        // Each lookup overwrites id before it runs. Because the chain stops at the first null and
        // checks ids in alphabetical order, id ends up naming the earliest missing view in that
        // order.
        int id;
        id = R.id.cancel_button;
        // findChildViewById is generic and its result is cast to the declared type here. A view
        // with the right id but another class, for example a plain CheckBox where check_agree
        // expects AppCompatCheckBox, throws ClassCastException at the assignment rather than
        // producing the missing-view message.
        MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton != null) {
            id = R.id.check_agree;
            AppCompatCheckBox checkAgree = ViewBindings.findChildViewById(rootView, id);
            if (checkAgree != null) {
                id = R.id.check_agree_text;
                AppCompatTextView checkAgreeText = ViewBindings.findChildViewById(rootView, id);
                if (checkAgreeText != null) {
                    id = R.id.dialog_title;
                    TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
                    if (dialogTitle != null) {
                        id = R.id.expand_layout;
                        ConstraintLayout expandLayout = ViewBindings.findChildViewById(rootView, id);
                        if (expandLayout != null) {
                            id = R.id.expand_text;
                            MaterialTextView expandText = ViewBindings.findChildViewById(rootView, id);
                            if (expandText != null) {
                                id = R.id.expanded_text;
                                MaterialTextView expandedText = ViewBindings.findChildViewById(rootView, id);
                                if (expandedText != null) {
                                    id = R.id.image_icon;
                                    ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
                                    if (imageIcon != null) {
                                        id = R.id.setting_button;
                                        MaterialButton settingButton = ViewBindings.findChildViewById(rootView, id);
                                        if (settingButton != null) {
                                            id = R.id.text_base;
                                            TextView textBase = ViewBindings.findChildViewById(rootView, id);
                                            if (textBase != null) {
                                                // The root is cast only now, after all ten children
                                                // were found; a root that is not a ConstraintLayout
                                                // fails with ClassCastException.
                                                return new ConsentDialogBinding(
                                                        (ConstraintLayout)rootView, cancelButton, checkAgree,
                                                        checkAgreeText, dialogTitle, expandLayout, expandText,
                                                        expandedText, imageIcon, settingButton, textBase
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Worked case: cancel_button, check_agree and check_agree_text found, dialog_title
        // missing. id is R.id.dialog_title, and the message carries its full resource name, ending
        // in id/dialog_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
