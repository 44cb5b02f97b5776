/*
 * Wraps the info_text layout, whose root is itself the single TextView, so getRoot and infoText
 * return the same object. bind does no child lookup: it checks for null, casts the root and stores
 * it in both fields.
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

public final class InfoTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView infoText;

    private InfoTextBinding(@NonNull TextView rootView, @NonNull TextView textInfo) {
        this.rootView = rootView;
        infoText = textInfo;
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoTextBinding bind(@NonNull View rootView) {
        // Despite the annotation, a null passed in is rejected here with the message "rootView"
        // instead of failing later at the cast or in the constructor.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root view is not a TextView.
        TextView view = (TextView) rootView;
        return new InfoTextBinding(view, view);
    }

    @NonNull
    public static InfoTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoTextBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflating without attaching keeps the returned view as the TextView itself, which bind
        // needs for its cast.
        View view = inflater.inflate(R.layout.info_text, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
