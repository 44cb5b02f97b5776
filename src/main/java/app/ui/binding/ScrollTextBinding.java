/*
 * Binds the scroll_text layout, whose root is a ScrollView holding one TextView with id text.
 * inflate creates the view and, when asked, adds it to a parent; bind then checks for the text
 * child and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class ScrollTextBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ScrollView root;

    @androidx.annotation.NonNull
    public final TextView textView;

    private ScrollTextBinding(
            @androidx.annotation.NonNull ScrollView rootView,
            @androidx.annotation.NonNull TextView text
    ) {
        root = rootView;
        textView = text;
    }

    @Override
    @androidx.annotation.NonNull
    public ScrollView getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static ScrollTextBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ScrollTextBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that the returned view is the ScrollView root that bind casts.
        // Adding the view to parent happens separately, below.
        View view = inflater.inflate(R.layout.scroll_text, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static ScrollTextBinding bind(@androidx.annotation.NonNull View rootView) {
        // The missing-child check comes first and returns early, unlike the nested style used
        // elsewhere, but the outcome is the same: a NullPointerException naming the text id.
        int id = R.id.text;
        TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (text == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The root must be a ScrollView; any other root type fails this cast even after the text
        // child was found.
        return new ScrollTextBinding((ScrollView) rootView, text);
    }
}
