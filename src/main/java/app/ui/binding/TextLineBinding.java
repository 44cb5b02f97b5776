/*
 * Binds the text line layout. bind requires a TextView with ID text_des and a view with ID
 * view_line_bottom under a ConstraintLayout root, and inflate creates that tree and then binds it.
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

public final class TextLineBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView textDes;

    /**
     * Typed as a plain View, so any view class declared for view_line_bottom binds without a cast.
     */
    @NonNull
    public final View viewLineBottom;

    private TextLineBinding(@NonNull ConstraintLayout rootView, @NonNull TextView textDes, @NonNull View viewLineBottom) {
        this.rootView = rootView;
        this.textDes = textDes;
        this.viewLineBottom = viewLineBottom;
    }

    @NonNull
    public static TextLineBinding bind(@NonNull View rootView) {
        // Keeps the ID last looked up. text_des is checked before view_line_bottom, so if both are
        // missing the exception names text_des.
        int id;
        id = R.id.text_des;
        TextView textDes = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textDes != null) {
            id = R.id.view_line_bottom;
            View viewLineBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewLineBottom != null) {
                return new TextLineBinding((ConstraintLayout) rootView, textDes, viewLineBottom);
            }
        }
        // Reached only after a lookup returns null. The numeric ID is turned into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TextLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent gives the root its layout parameters while leaving it detached. The
        // optional addView below performs the attach.
        View root = inflater.inflate(R.layout.text_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
