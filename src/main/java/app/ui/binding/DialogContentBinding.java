/*
 * Binds the dialog_content layout, exposing its title, body text, icon and settings button as
 * final fields. Callers either inflate the layout through inflate or inflateAndAttach, or pass an
 * existing root to bind. bind checks the four children in a fixed order and builds the holder only
 * when all are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class DialogContentBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final TextView dialogContent;
    @androidx.annotation.NonNull
    public final TextView dialogTitle;
    @androidx.annotation.NonNull
    public final ImageView imageIcon;
    @androidx.annotation.NonNull
    public final MaterialButton settingBtn;

    private DialogContentBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull TextView dialogContent, @androidx.annotation.NonNull TextView dialogTitle, @androidx.annotation.NonNull ImageView imageIcon, @androidx.annotation.NonNull MaterialButton settingBtn) {
        this.root = rootView;
        this.dialogContent = dialogContent;
        this.dialogTitle = dialogTitle;
        this.imageIcon = imageIcon;
        this.settingBtn = settingBtn;
    }

    @androidx.annotation.NonNull
    public static DialogContentBinding bind(@androidx.annotation.NonNull View view) {
        // Lookups run in the order content, title, icon, button, and id tracks the current one. If
        // title and content are found but image_icon is missing, the exception names image_icon
        // and the button is never searched.
        int id = R.id.dialog_content;
        TextView dialogContent = (TextView) ViewBindings.findChildViewById(view, id);
        if (dialogContent != null) {
            id = R.id.dialog_title;
            TextView dialogTitle = (TextView) ViewBindings.findChildViewById(view, id);
            if (dialogTitle != null) {
                id = R.id.image_icon;
                ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                if (imageIcon != null) {
                    id = R.id.setting_btn;
                    // The found view is cast to MaterialButton, so a plain Button under
                    // setting_btn would throw a ClassCastException rather than the missing-view
                    // exception.
                    MaterialButton settingBtn = (MaterialButton) ViewBindings.findChildViewById(view, id);
                    if (settingBtn != null) {
                        // Construction happens only when every lookup succeeded, so none of the
                        // public fields is ever null.
                        return new DialogContentBinding((ConstraintLayout) view, dialogContent, dialogTitle, imageIcon, settingBtn);
                    }
                }
            }
        }
        // Reached only from a failed lookup. getResourceName turns the numeric ID back into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static DialogContentBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogContentBinding inflateAndAttach(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToParent true with a null viewGroup throws at addView, before bind runs.
        View inflate = layoutInflater.inflate(R.layout.dialog_content, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
