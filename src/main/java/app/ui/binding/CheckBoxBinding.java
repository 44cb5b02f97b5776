/*
 * Wraps a layout whose root is itself a checkbox, so inflate produces that view and bind casts it
 * and exposes the one object twice, as the root and as checkBox.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} for a checkbox layout.
 * Holds the checkbox view, which is also the root.
 */
public final class CheckBoxBinding implements ViewBinding {
    @NonNull
    private final CheckBox root;

    @NonNull
    public final CheckBox checkBox;

    private CheckBoxBinding(
            @NonNull CheckBox rootView,
            @NonNull CheckBox checkbox) {
        this.root = rootView;
        this.checkBox = checkbox;
    }

    @Override
    @NonNull
    public CheckBox getRoot() {
        return root;
    }

    @NonNull
    public static CheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckBoxBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps inflate returning the checkbox rather than the parent; the parent
        // only supplies layout params, and attaching is done by hand afterwards. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.check_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckBoxBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException when the given view is not a CheckBox.
        CheckBox checkbox = (CheckBox) rootView;
        return new CheckBoxBinding(checkbox, checkbox);
    }
}
