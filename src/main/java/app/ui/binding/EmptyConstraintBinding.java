/*
 * Binds a layout whose root is a ConstraintLayout with no child views exposed. The root is
 * therefore the only state. inflate inflates R.layout.empty_constraint, optionally attaches it,
 * and passes it to bind, which wraps the root after a null check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

public final class EmptyConstraintBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    private EmptyConstraintBinding(@NonNull ConstraintLayout rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static EmptyConstraintBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyConstraintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null, or addView throws.
        View view = inflater.inflate(R.layout.empty_constraint, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @NonNull
    public static EmptyConstraintBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at run time, so a null root is rejected here with the parameter
        // name as the message. A non-null root that is not a ConstraintLayout fails with
        // ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            return new EmptyConstraintBinding((ConstraintLayout) rootView);
        }
    }
}
