/*
 * Wraps the text_item layout, whose root is a single TextView. bind casts the given view and
 * stores it as both the private root and the public text field, so getRoot and text return the
 * same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.R;

public final class TextItemBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final TextView root;

    @androidx.annotation.NonNull
    public final TextView text;

    private TextItemBinding(
            @androidx.annotation.NonNull TextView rootView,
            @androidx.annotation.NonNull TextView tv
    ) {
        root = rootView;
        text = tv;
    }

    @androidx.annotation.NonNull
    public static TextItemBinding bind(
            @androidx.annotation.NonNull View rootView
    ) {
        // An explicit null check is made despite the non-null annotation. No child lookup is
        // needed, so the only other failure is the TextView cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            TextView tv = (TextView) rootView;
            return new TextItemBinding(tv, tv);
        }
    }

    @androidx.annotation.NonNull
    public static TextItemBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater
    ) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * Inflates without attaching so that bind gets the TextView itself. With attachToRoot true,
     * LayoutInflater would return the parent, not the TextView.
     */
    @androidx.annotation.NonNull
    public static TextItemBinding inflateWithParent(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View view = inflater.inflate(R.layout.text_item, parent, false);
        // attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    @androidx.annotation.NonNull
    public TextView getRoot() {
        return root;
    }
}
