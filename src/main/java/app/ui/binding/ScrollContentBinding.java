/*
 * Binds a layout with a scroll view and several text views under a root ConstraintLayout; inflate
 * builds the layout and bind finds the required descendants by id, failing with the first missing
 * id's resource name. The binding holds direct references, so callers can set text on the fields
 * instead of searching the tree again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} for the scroll content layout.
 * Holds title, time, content text, divider line and scroll view.
 */
public final class ScrollContentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * The lookups in bind find descendants at any depth, so text views nested inside this scroll
     * view are found the same way as direct children.
     */
    @NonNull
    public final ScrollView scroll;

    @NonNull
    public final TextView text;

    @NonNull
    public final TextView textTime;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final View viewLine;

    private ScrollContentBinding(
            @NonNull ConstraintLayout root,
            @NonNull ScrollView scroll,
            @NonNull TextView text,
            @NonNull TextView textTime,
            @NonNull TextView textTitle,
            @NonNull View viewLine) {
        this.root = root;
        this.scroll = scroll;
        this.text = text;
        this.textTime = textTime;
        this.textTitle = textTitle;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScrollContentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false returns the layout root for bind; a true attachToParent with
        // a null parent throws at addView.
        View root = inflater.inflate(R.layout.scroll_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollContentBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so the throw below can name the view that was not found.
        int id;
        id = R.id.scroll;
        ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
        if (scroll != null) {
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text != null) {
                id = R.id.text_time;
                TextView textTime = ViewBindings.findChildViewById(rootView, id);
                if (textTime != null) {
                    id = R.id.text_title;
                    TextView textTitle = ViewBindings.findChildViewById(rootView, id);
                    if (textTitle != null) {
                        id = R.id.view_line;
                        View viewLine = ViewBindings.findChildViewById(rootView, id);
                        if (viewLine != null) {
                            // The root is cast only after all five lookups succeed; a different
                            // root type throws ClassCastException here.
                            return new ScrollContentBinding((ConstraintLayout) rootView, scroll, text, textTime, textTitle, viewLine);
                        }
                    }
                }
            }
        }
        // For example, if scroll and text exist but text_time is missing, id is R.id.text_time and
        // that resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
