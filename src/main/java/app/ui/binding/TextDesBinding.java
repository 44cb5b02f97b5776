/*
 * Gives typed access to the single text view in the text_des layout. The inflate paths build the
 * view and call bind. bind looks up text_des under the root and fails with that ID's name if it is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class TextDesBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final TextView textDes;

    private TextDesBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull TextView textDes) {
        this.root = rootView;
        this.textDes = textDes;
    }

    @androidx.annotation.NonNull
    public static TextDesBinding bind(@androidx.annotation.NonNull View view) {
        // With only one required child, any missing-view failure here names text_des. The root
        // must still be a ConstraintLayout for the cast below.
        int id = R.id.text_des;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            return new TextDesBinding((ConstraintLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static TextDesBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TextDesBinding inflateAndAttach(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used only for layout parameters here. Attaching, when requested, happens
        // below so that bind gets the inflated root rather than the parent.
        View inflate = layoutInflater.inflate(R.layout.text_des, viewGroup, false);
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
