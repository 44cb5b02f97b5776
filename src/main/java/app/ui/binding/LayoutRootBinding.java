/*
 * Wraps the layout_root layout, whose top-level element is itself the only bound view. bind casts
 * the given view to FrameLayout and stores it twice, as the private root and as the public
 * layoutRoot. The inflate methods create the layout and pass its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telsarix.v3mobilesecurity.R;

public final class LayoutRootBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final FrameLayout root;

    @androidx.annotation.NonNull
    public final FrameLayout layoutRoot;

    private LayoutRootBinding(
            @androidx.annotation.NonNull FrameLayout rootView,
            @androidx.annotation.NonNull FrameLayout root
    ) {
        this.root = rootView;
        layoutRoot = root;
    }

    @androidx.annotation.NonNull
    public static LayoutRootBinding bind(
            @androidx.annotation.NonNull View rootView
    ) {
        // No child lookups are needed. The only failures are this explicit null test, made despite
        // the non-null annotation, and the FrameLayout cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            FrameLayout layoutRoot = (FrameLayout) rootView;
            return new LayoutRootBinding(layoutRoot, layoutRoot);
        }
    }

    @androidx.annotation.NonNull
    public static LayoutRootBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater
    ) {
        return inflateWithParent(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static LayoutRootBinding inflateWithParent(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View view = inflater.inflate(R.layout.layout_root, parent, false);
        // attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
