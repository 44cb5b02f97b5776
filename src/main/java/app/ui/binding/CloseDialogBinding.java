/*
 * Binds the close_dialog layout: a ConstraintLayout root with a close image and two text views.
 * inflate produces the view tree and passes it to bind. bind resolves image_close, text_des and
 * text_title in that order and stops at the first one absent, throwing with that view's resource
 * name.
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

public final class CloseDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView imageClose;
    @NonNull
    public final TextView textDes;
    @NonNull
    public final TextView textTitle;

    private CloseDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageClose,
            @NonNull TextView textDes, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.imageClose = imageClose;
        this.textDes = textDes;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloseDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CloseDialogBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attach is kept false so the inflated root is returned rather than the parent; the parent
        // only supplies layout params.
        View inflate = layoutInflater.inflate(R.layout.close_dialog, viewGroup, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static CloseDialogBinding bind(@NonNull View view) {
        // i ends up as the id of the first view that was not found
        int i = R.id.image_close;
        ImageView imageClose = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageClose != null) {
            int textDesId = R.id.text_des;
            TextView textDes = (TextView) ViewBindings.findChildViewById(view, textDesId);
            if (textDes != null) {
                int textTitleId = R.id.text_title;
                TextView textTitle = (TextView) ViewBindings.findChildViewById(view, textTitleId);
                if (textTitle != null) {
                    // Reached only after all three lookups succeed; the root cast throws
                    // ClassCastException if the layout's root is not a ConstraintLayout.
                    return new CloseDialogBinding((ConstraintLayout) view, imageClose, textDes, textTitle);
                }
                // Example: image_close and text_des are found but text_title is not, so the thrown
                // message names text_title.
                i = textTitleId;
            } else {
                i = textDesId;
            }
        }
        // Also reached with i still holding image_close's id when the very first lookup fails.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
