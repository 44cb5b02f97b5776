/*
 * Binds the email_verify layout to typed references: a title, the shown mail address, a code entry
 * field, a progress indicator and several status texts, plus two text views acting as change and
 * resend controls. Both inflate methods produce the root and pass it to bind, which also accepts a
 * view inflated elsewhere. bind checks ten children in sequence with id tracking the current one,
 * so a missing child stops it and is named in the thrown exception. Every field of a returned
 * binding is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.textview.MaterialTextView;

public final class EmailVerifyBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final MaterialTextView contentTitle;
    @androidx.annotation.NonNull
    public final MaterialTextView idleText;
    @androidx.annotation.NonNull
    public final MaterialTextView mailAddress;
    /**
     * Bound as a MaterialTextView, not a button class, so the layout must place a
     * MaterialTextView, or a subclass, under mail_change_button.
     */
    @androidx.annotation.NonNull
    public final MaterialTextView mailChangeButton;
    /**
     * Likewise a MaterialTextView, so the cast in bind succeeds only for that class or a subclass.
     */
    @androidx.annotation.NonNull
    public final MaterialTextView resendButton;
    /**
     * The only non-text child besides the EditText; bind casts it to ProgressBar.
     */
    @androidx.annotation.NonNull
    public final ProgressBar runningProgress;
    @androidx.annotation.NonNull
    public final MaterialTextView runningText;
    @androidx.annotation.NonNull
    public final MaterialTextView timeoutText;
    /**
     * The only editable child; casting to EditText also accepts any EditText subclass placed under
     * verify_edit_text.
     */
    @androidx.annotation.NonNull
    public final EditText verifyEditText;
    @androidx.annotation.NonNull
    public final MaterialTextView wrongText;

    private EmailVerifyBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull MaterialTextView contentTitle, @androidx.annotation.NonNull MaterialTextView idleText, @androidx.annotation.NonNull MaterialTextView mailAddress, @androidx.annotation.NonNull MaterialTextView mailChangeButton, @androidx.annotation.NonNull MaterialTextView resendButton, @androidx.annotation.NonNull ProgressBar runningProgress, @androidx.annotation.NonNull MaterialTextView runningText, @androidx.annotation.NonNull MaterialTextView timeoutText, @androidx.annotation.NonNull EditText verifyEditText, @androidx.annotation.NonNull MaterialTextView wrongText) {
        this.root = rootView;
        this.contentTitle = contentTitle;
        this.idleText = idleText;
        this.mailAddress = mailAddress;
        this.mailChangeButton = mailChangeButton;
        this.resendButton = resendButton;
        this.runningProgress = runningProgress;
        this.runningText = runningText;
        this.timeoutText = timeoutText;
        this.verifyEditText = verifyEditText;
        this.wrongText = wrongText;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @androidx.annotation.NonNull
    public static EmailVerifyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static EmailVerifyBinding inflateWithParent(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent only supplies layout parameters; addView
        // attaches it afterwards when attachToParent is true.
        View root = inflater.inflate(R.layout.email_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static EmailVerifyBinding bind(@androidx.annotation.NonNull View rootView) {
        // Lookups follow the order written here, from content_title to wrong_text. id is
        // reassigned just before each one, so on failure it still names the child that was not
        // found.
        int id = R.id.content_title;
        MaterialTextView contentTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
        if (contentTitle != null) {
            id = R.id.idle_text;
            MaterialTextView idleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
            if (idleText != null) {
                id = R.id.mail_address;
                MaterialTextView mailAddress = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                if (mailAddress != null) {
                    id = R.id.mail_change_button;
                    MaterialTextView mailChangeButton = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                    if (mailChangeButton != null) {
                        id = R.id.resend_button;
                        MaterialTextView resendButton = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                        if (resendButton != null) {
                            id = R.id.running_progress;
                            // Cast to ProgressBar; a different view class under running_progress
                            // throws ClassCastException here rather than reaching the missing-view
                            // exception.
                            ProgressBar runningProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                            if (runningProgress != null) {
                                id = R.id.running_text;
                                MaterialTextView runningText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                                if (runningText != null) {
                                    id = R.id.timeout_text;
                                    MaterialTextView timeoutText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (timeoutText != null) {
                                        id = R.id.verify_edit_text;
                                        // The cast to EditText happens before the null check; a
                                        // null result passes through the cast and is caught by the
                                        // check.
                                        EditText verifyEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
                                        if (verifyEditText != null) {
                                            id = R.id.wrong_text;
                                            MaterialTextView wrongText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (wrongText != null) {
                                                // The root is cast to ConstraintLayout only here,
                                                // after all ten children have been found.
                                                return new EmailVerifyBinding((ConstraintLayout) rootView, contentTitle, idleText, mailAddress, mailChangeButton, resendButton, runningProgress, runningText, timeoutText, verifyEditText, wrongText);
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
        // Reached on the first null lookup. For example, if verify_edit_text is missing, the eight
        // earlier checks pass, id is R.id.verify_edit_text, and the message shows its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
