/*
 * Binds the dialog_applock_noti layout, a dialog with a title, a message, two icon-and-name rows,
 * a divider and lock and cancel buttons, to typed references. inflate and inflateWithParent
 * produce the root view and hand it to bind. bind can also wrap a view inflated elsewhere. bind
 * checks twelve children one after another and throws on the first one missing, so any returned
 * binding has every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class AppLockNotiBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final ImageView bottomItemIcon;
    @androidx.annotation.NonNull
    public final LinearLayout bottomItemLayout;
    @androidx.annotation.NonNull
    public final TextView bottomItemName;
    @androidx.annotation.NonNull
    public final MaterialButton cancelBtn;
    /**
     * Same object as root; bind passes the root view for both parameters.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout dialogApplockNotiLayout;
    /**
     * A Guideline is a ConstraintLayout helper that takes no space on screen; it is still a
     * required child, so bind fails without it.
     */
    @androidx.annotation.NonNull
    public final Guideline guideBtn;
    /**
     * Typed as plain View, so any view class carrying this ID is accepted without a cast.
     */
    @androidx.annotation.NonNull
    public final View line;
    @androidx.annotation.NonNull
    public final MaterialButton lockBtn;
    @androidx.annotation.NonNull
    public final TextView notiText;
    @androidx.annotation.NonNull
    public final TextView textTitle;
    @androidx.annotation.NonNull
    public final ImageView topItemIcon;
    @androidx.annotation.NonNull
    public final LinearLayout topItemLayout;
    @androidx.annotation.NonNull
    public final TextView topItemName;

    /**
     * Private, so bind is the only path that creates an instance, and it calls this only after
     * every lookup succeeds.
     */
    private AppLockNotiBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ImageView bottomItemIcon, @androidx.annotation.NonNull LinearLayout bottomItemLayout, @androidx.annotation.NonNull TextView bottomItemName, @androidx.annotation.NonNull MaterialButton cancelBtn, @androidx.annotation.NonNull ConstraintLayout dialogApplockNotiLayout, @androidx.annotation.NonNull Guideline guideBtn, @androidx.annotation.NonNull View line, @androidx.annotation.NonNull MaterialButton lockBtn, @androidx.annotation.NonNull TextView notiText, @androidx.annotation.NonNull TextView textTitle, @androidx.annotation.NonNull ImageView topItemIcon, @androidx.annotation.NonNull LinearLayout topItemLayout, @androidx.annotation.NonNull TextView topItemName) {
        this.root = rootView;
        this.bottomItemIcon = bottomItemIcon;
        this.bottomItemLayout = bottomItemLayout;
        this.bottomItemName = bottomItemName;
        this.cancelBtn = cancelBtn;
        this.dialogApplockNotiLayout = dialogApplockNotiLayout;
        this.guideBtn = guideBtn;
        this.line = line;
        this.lockBtn = lockBtn;
        this.notiText = notiText;
        this.textTitle = textTitle;
        this.topItemIcon = topItemIcon;
        this.topItemLayout = topItemLayout;
        this.topItemName = topItemName;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @androidx.annotation.NonNull
    public static AppLockNotiBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static AppLockNotiBinding inflateWithParent(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach forced to false so the parent only shapes layout parameters;
        // attaching is left to the addView below.
        View root = inflater.inflate(R.layout.dialog_applock_noti, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static AppLockNotiBinding bind(@androidx.annotation.NonNull View rootView) {
        // Lookups run in the order written here, and id is updated before each one. This ordering
        // determines which ID the exception names when several children are missing: the first
        // absent one in this sequence.
        int id = R.id.bottom_item_icon;
        ImageView bottomItemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (bottomItemIcon != null) {
            id = R.id.bottom_item_layout;
            LinearLayout bottomItemLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomItemLayout != null) {
                id = R.id.bottom_item_name;
                TextView bottomItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (bottomItemName != null) {
                    id = R.id.cancel_btn;
                    MaterialButton cancelBtn = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                    if (cancelBtn != null) {
                        // The root is cast only once the first four children exist, so a layout
                        // missing any of them fails with the missing-view exception before the
                        // cast is tried.
                        ConstraintLayout dialogApplockNotiLayout = (ConstraintLayout) rootView;
                        id = R.id.guide_btn;
                        // The cast to Guideline throws ClassCastException if a different view
                        // class carries guide_btn.
                        Guideline guideBtn = (Guideline) ViewBindings.findChildViewById(rootView, id);
                        if (guideBtn != null) {
                            id = R.id.line;
                            // The result is used as is; a view of any type with this ID satisfies
                            // the check.
                            View line = ViewBindings.findChildViewById(rootView, id);
                            if (line != null) {
                                id = R.id.lock_btn;
                                MaterialButton lockBtn = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                if (lockBtn != null) {
                                    id = R.id.noti_text;
                                    TextView notiText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (notiText != null) {
                                        id = R.id.text_title;
                                        TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textTitle != null) {
                                            id = R.id.top_item_icon;
                                            ImageView topItemIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (topItemIcon != null) {
                                                id = R.id.top_item_layout;
                                                LinearLayout topItemLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (topItemLayout != null) {
                                                    id = R.id.top_item_name;
                                                    TextView topItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (topItemName != null) {
                                                        // The root appears twice, as root and as
                                                        // dialogApplockNotiLayout, so those two fields
                                                        // always point to the same view.
                                                        return new AppLockNotiBinding(dialogApplockNotiLayout, bottomItemIcon, bottomItemLayout, bottomItemName, cancelBtn, dialogApplockNotiLayout, guideBtn, line, lockBtn, notiText, textTitle, topItemIcon, topItemLayout, topItemName);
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
            }
        }
        // Reached from any failed check. For example, if every child but noti_text is present, id
        // is R.id.noti_text here and the message carries that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
