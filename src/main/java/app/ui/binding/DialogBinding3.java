/*
 * Binds the dialog3 layout: a ConstraintLayout root holding a content text, two title texts, an
 * icon, a MaterialButton and a plain underline view. inflate creates the tree and passes it to
 * bind. bind checks the six children one after another and either returns a binding with all of
 * them or throws naming the first one absent. The fields are final, so a binding keeps pointing at
 * the views found at bind time.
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

public final class DialogBinding3 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView dialogContent;
    @NonNull
    public final TextView dialogTitle;
    @NonNull
    public final TextView dialogTitle2;
    @NonNull
    public final ImageView imageIcon;
    @NonNull
    public final MaterialButton settingBtn;
    @NonNull
    public final View underline;

    private DialogBinding3(@NonNull ConstraintLayout rootView, @NonNull TextView dialogContent,
            @NonNull TextView dialogTitle, @NonNull TextView dialogTitle2, @NonNull ImageView imageIcon,
            @NonNull MaterialButton settingBtn, @NonNull View underline) {
        this.rootView = rootView;
        this.dialogContent = dialogContent;
        this.dialogTitle = dialogTitle;
        this.dialogTitle2 = dialogTitle2;
        this.imageIcon = imageIcon;
        this.settingBtn = settingBtn;
        this.underline = underline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBinding3 inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogBinding3 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used only to shape the root's layout params; with attach false, inflate
        // returns the root itself, which is what bind needs.
        View inflate = layoutInflater.inflate(R.layout.dialog3, viewGroup, false);
        if (attachToParent) {
            // With attachToParent true the parent must be non-null.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static DialogBinding3 bind(@NonNull View view) {
        // i ends up as the id of the first view that was not found
        int i = R.id.dialog_content;
        // Checks run in this order: dialog_content, dialog_title, dialog_title2, image_icon,
        // setting_btn, underline. A later view is looked up only if every earlier one exists.
        TextView dialogContent = (TextView) ViewBindings.findChildViewById(view, i);
        if (dialogContent != null) {
            int dialogTitleId = R.id.dialog_title;
            TextView dialogTitle = (TextView) ViewBindings.findChildViewById(view, dialogTitleId);
            if (dialogTitle != null) {
                int dialogTitle2Id = R.id.dialog_title2;
                TextView dialogTitle2 = (TextView) ViewBindings.findChildViewById(view, dialogTitle2Id);
                if (dialogTitle2 != null) {
                    int imageIconId = R.id.image_icon;
                    ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(view, imageIconId);
                    if (imageIcon != null) {
                        int settingBtnId = R.id.setting_btn;
                        MaterialButton settingBtn = (MaterialButton) ViewBindings.findChildViewById(view, settingBtnId);
                        if (settingBtn != null) {
                            int underlineId = R.id.underline;
                            // underline is kept as a bare View with no cast, so any view type with
                            // that id is accepted.
                            View underline = ViewBindings.findChildViewById(view, underlineId);
                            if (underline != null) {
                                // Each cast in this method throws ClassCastException if the view
                                // found is of another type than its field expects.
                                return new DialogBinding3((ConstraintLayout) view, dialogContent, dialogTitle, dialogTitle2, imageIcon, settingBtn, underline);
                            }
                            i = underlineId;
                        } else {
                            i = settingBtnId;
                        }
                    } else {
                        // Example: the content and both titles exist but image_icon is missing, so
                        // i becomes image_icon's id and setting_btn and underline are never looked
                        // up.
                        i = imageIconId;
                    }
                } else {
                    i = dialogTitle2Id;
                }
            } else {
                i = dialogTitleId;
            }
        }
        // The message ends with the entry name from getResourceName, such as id/dialog_title2.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
