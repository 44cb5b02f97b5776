/*
 * Binds a layout whose top element is a single TextView. That view serves as both getRoot and the
 * text field, so bind does no child lookup and cannot fail on a missing id.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextItemBinding2 implements ViewBinding {

    @androidx.annotation.NonNull
    private final TextView root;
    @androidx.annotation.NonNull
    public final TextView text;

    private TextItemBinding2(@androidx.annotation.NonNull TextView root, @androidx.annotation.NonNull TextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    @androidx.annotation.NonNull
    public TextView getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static TextItemBinding2 bind(@androidx.annotation.NonNull View rootView) {
        // Enforces the NonNull contract at run time, failing with the parameter name as the
        // message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // root and text are the same object; the cast throws ClassCastException if the inflated
        // top element is not a TextView.
        TextView text = (TextView) rootView;

        return new TextItemBinding2((TextView) rootView, text);
    }

    @androidx.annotation.NonNull
    public static TextItemBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TextItemBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes the inflater return the TextView itself, which bind casts; addView
        // attaches it afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.text_item_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
