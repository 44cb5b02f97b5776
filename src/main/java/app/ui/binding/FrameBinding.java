/*
 * Binds a layout whose root is a FrameLayout and exposes no child fields. inflate inflates
 * R.layout.frame, optionally adds it to a parent, and hands it to bind, which only checks for null
 * and casts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.v3mobilesecurity.R;

public final class FrameBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final FrameLayout root;

    private FrameBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only. Attaching happens below by hand, and it needs a
        // non-null parent.
        View view = inflater.inflate(R.layout.frame, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @NonNull
    public static FrameBinding bind(@NonNull View rootView) {
        // The annotation does not stop a null argument at run time, hence this explicit check. A
        // root of any class other than FrameLayout fails the cast with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            return new FrameBinding((FrameLayout) rootView);
        }
    }
}
