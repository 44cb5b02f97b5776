/*
 * Inflates the divider_footer layout, or wraps a root that was already inflated, and exposes its
 * FrameLayout root plus two required child views. Both inflate overloads end in bind. bind looks
 * up each child by id and throws before building the instance if either one is absent, so a
 * constructed binding never holds a null reference.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DividerFooterBinding2 implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final View divider;

    @NonNull
    public final View footer;

    private DividerFooterBinding2(@NonNull FrameLayout rootView, @NonNull View divider, @NonNull View footer) {
        this.root = rootView;
        this.divider = divider;
        this.footer = footer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static DividerFooterBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DividerFooterBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view to it. Attaching is done separately below, so attachToParent
        // true requires a non-null parent.
        View root = inflater.inflate(R.layout.divider_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DividerFooterBinding2 bind(@NonNull View rootView) {
        int id;
        id = R.id.view_divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider == null) {
            String name = rootView.getResources().getResourceName(id);
            // Fails with the resource's full name in the message, so a layout without view_divider
            // is reported before view_footer is even checked.
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.view_footer;
        View footer = ViewBindings.findChildViewById(rootView, id);
        if (footer == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // The root of the layout must be a FrameLayout; any other root type throws
        // ClassCastException here.
        return new DividerFooterBinding2((FrameLayout) rootView, divider, footer);
    }
}
