/*
 * Binds a layout that consists of a single TextView. The same object serves both as the root and
 * as textTitle. inflate inflates R.layout.title_text, optionally attaches it, and calls bind. bind
 * does no child lookup: it null-checks the root and casts it to TextView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.v3mobilesecurity.R;

public final class TitleTextBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final TextView root;

    @NonNull
    public final TextView textTitle;

    /**
     * bind passes the same TextView for both arguments, so root and textTitle always refer to one
     * view.
     */
    private TitleTextBinding(@NonNull TextView rootView, @NonNull TextView txtTitle) {
        this.root = rootView;
        this.textTitle = txtTitle;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return root;
    }

    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. A true attachToParent requires a non-null parent
        // for addView.
        View view = inflater.inflate(R.layout.title_text, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @NonNull
    public static TitleTextBinding bind(@NonNull View rootView) {
        // Null is rejected explicitly because the annotation is not enforced. A non-TextView root
        // throws ClassCastException on the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // The root view is itself the title text.
            TextView titleView = (TextView) rootView;
            return new TitleTextBinding(titleView, titleView);
        }
    }
}
