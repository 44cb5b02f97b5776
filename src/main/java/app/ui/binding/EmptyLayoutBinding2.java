/*
 * Wraps the empty_layout2 layout, which binds no child views; the binding holds only its
 * ConstraintLayout root. Both inflate overloads end in bind, which rejects null and casts the
 * view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telsarix.v3mobilesecurity.R;

public final class EmptyLayoutBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private EmptyLayoutBinding2(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyLayoutBinding2 inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static EmptyLayoutBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is done separately so inflate returns the root, not the parent; the parent
        // only shapes its layout params.
        View inflate = layoutInflater.inflate(R.layout.empty_layout2, viewGroup, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static EmptyLayoutBinding2 bind(@NonNull View view) {
        if (view != null) {
            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new EmptyLayoutBinding2((ConstraintLayout) view);
        }
        throw new NullPointerException("rootView");
    }
}
