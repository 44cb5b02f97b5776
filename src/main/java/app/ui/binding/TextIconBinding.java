/*
 * Exposes the text_icon layout, a ConstraintLayout root holding a title, a description and an
 * icon, as typed fields. bind finds the three children of an inflated root. inflate and
 * inflateInto inflate the layout first and then call bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextIconBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final TextView descriptionText;
    @androidx.annotation.NonNull
    public final ImageView iconImage;
    @androidx.annotation.NonNull
    public final TextView titleText;

    /**
     * Only bind calls this, once all three children have been found.
     */
    private TextIconBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull TextView descriptionText,
                            @androidx.annotation.NonNull ImageView iconImage, @androidx.annotation.NonNull TextView titleText) {
        this.root = root;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
        this.titleText = titleText;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static TextIconBinding bind(@androidx.annotation.NonNull View rootView) {
        // The description is looked up first, then the icon, then the title; id follows each step
        // so that a failure reports the missing view.
        int id = R.id.text_des;
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = R.id.text_icon;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.text_title;
                TextView textWidget = ViewBindings.findChildViewById(rootView, id);
                if (textWidget != null) {
                    // Arguments follow the lookup order: text_des becomes descriptionText and
                    // text_title becomes titleText.
                    return new TextIconBinding((ConstraintLayout) rootView, textView, imageView, textWidget);
                }
            }
        }
        // For example, a layout without text_icon leaves id at R.id.text_icon, and the message
        // shows that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static TextIconBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TextIconBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout parameters here. Attaching, if requested, happens on the
        // next lines and needs a non-null parent.
        View root = inflater.inflate(R.layout.text_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
