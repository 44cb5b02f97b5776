/*
 * Binds a layout made of a single TextView, which serves as both the root and the textIcon field.
 * No child lookup happens: bind only checks for null and casts, so a root of any other view type
 * fails with ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsarix.v3mobilesecurity.R;

public final class TextIconBinding2 implements ViewBinding {
    @NonNull
    private final TextView root;

    @NonNull
    public final TextView textIcon;

    private TextIconBinding2(@NonNull TextView root, @NonNull TextView textIcon) {
        this.root = root;
        this.textIcon = textIcon;
    }

    @NonNull
    public static TextIconBinding2 bind(@NonNull View rootView) {
        // Without this check the cast would accept null and yield a binding whose fields are both
        // null.
        if (rootView == null) throw new NullPointerException("rootView");

        // The root view itself is the bound text view
        TextView root = (TextView) rootView;
        return new TextIconBinding2(root, root);
    }

    @NonNull
    public static TextIconBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextIconBinding2 inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // parent is passed only so the root TextView gets layout params; the inflated TextView,
        // not parent, is what bind receives.
        View root = inflater.inflate(R.layout.textIcon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return root;
    }
}
