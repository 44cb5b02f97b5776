/*
 * Binds the text_description layout, a ConstraintLayout root with a single required text view.
 * inflate builds the tree, and bind looks up text_des, throwing with its resource name when it is
 * absent. With only one child there is no chain of ids to track.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class TextDescriptionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView textDes;

    private TextDescriptionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textDes) {
        this.rootView = rootView;
        this.textDes = textDes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextDescriptionBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TextDescriptionBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attach stays false so the root is returned; the parent only shapes its layout params.
        View inflate = layoutInflater.inflate(R.layout.text_description, viewGroup, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static TextDescriptionBinding bind(@NonNull View view) {
        int i = R.id.text_des;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        return new TextDescriptionBinding((ConstraintLayout) view, textView);
    }
}
