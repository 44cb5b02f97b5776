/*
 * Binds the text_view layout, whose root is itself a TextView, so the root and the exposed
 * textView are the same object. inflate creates the view and adds it to a parent when asked, and
 * bind wraps it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telsarix.v3mobilesecurity.R;

public final class TextViewBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final TextView root;

    @androidx.annotation.NonNull
    public final TextView textView;

    private TextViewBinding(
            @androidx.annotation.NonNull TextView rootView,
            @androidx.annotation.NonNull TextView text
    ) {
        root = rootView;
        textView = text;
    }

    @Override
    @androidx.annotation.NonNull
    public TextView getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static TextViewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static TextViewBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View view = inflater.inflate(R.layout.text_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static TextViewBinding bind(@androidx.annotation.NonNull View rootView) {
        // The explicit check means a null argument throws with the message "rootView" instead of
        // failing later at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup takes place: the root is cast directly, so a root that is not a TextView
        // throws ClassCastException.
        TextView text = (TextView) rootView;
        // Both arguments are the same view, so getRoot() and textView return one instance.
        return new TextViewBinding(text, text);
    }
}
