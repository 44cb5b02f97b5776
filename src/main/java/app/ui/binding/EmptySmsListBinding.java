/*
 * Gives typed access to the empty_sms_list layout: a toolbar with its button, text and close view,
 * a content bar, a RecyclerView, and an empty view with icon and text. The inflate overloads
 * create the tree and hand it to bind, which requires all nine children before building an
 * instance. Every child is required, so a tree lacking any one of them, including the RecyclerView
 * or any part of the empty view, cannot be bound.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class EmptySmsListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The nine public fields are final and set only by the private constructor, which bind calls
     * only after all lookups succeed, so every field is non-null.
     */
    @NonNull
    public final ConstraintLayout contentBar;

    @NonNull
    public final ConstraintLayout emptyView;

    /**
     * Declared as plain View, so any view class with this id is accepted; the same holds for
     * toolBarClose.
     */
    @NonNull
    public final View emptyViewIcon;

    @NonNull
    public final TextView emptyViewText;

    /**
     * Must be an androidx RecyclerView or a subclass, otherwise the lookup in bind throws
     * ClassCastException.
     */
    @NonNull
    public final RecyclerView smsRecyclerView;

    @NonNull
    public final View toolBarClose;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final Button toolbarButton;

    @NonNull
    public final TextView toolbarText;

    /**
     * Private, leaving bind as the sole path to an instance.
     */
    private EmptySmsListBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ConstraintLayout contentBar, @NonNull ConstraintLayout emptyView,
                                @NonNull View emptyViewIcon, @NonNull TextView emptyViewText,
                                @NonNull RecyclerView smsRecyclerView, @NonNull View toolBarClose,
                                @NonNull ConstraintLayout toolbar, @NonNull Button toolbarButton,
                                @NonNull TextView toolbarText) {
        this.rootView = rootView;
        this.contentBar = contentBar;
        this.emptyView = emptyView;
        this.emptyViewIcon = emptyViewIcon;
        this.emptyViewText = emptyViewText;
        this.smsRecyclerView = smsRecyclerView;
        this.toolBarClose = toolBarClose;
        this.toolbar = toolbar;
        this.toolbarButton = toolbarButton;
        this.toolbarText = toolbarText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptySmsListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent leaves the root detached and without parent-generated layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptySmsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int resId = R.layout.empty_sms_list;
        // attachToRoot stays false even when attaching, so the parent only shapes layout params.
        // Attaching is a separate addView call, which requires parent to be non-null when
        // attachToParent is true.
        View root = inflater.inflate(resId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // bind is called after the optional addView, so a missing child throws only after the view
        // is already in parent.
        return bind(root);
    }

    @NonNull
    public static EmptySmsListBinding bind(@NonNull View rootView) {
        // id is updated before each lookup and the chain stops at the first null. Because the ids
        // are checked in alphabetical order, the reported id is the first missing one in that
        // order.
        int id;
        id = R.id.content_bar;
        ConstraintLayout contentBar = ViewBindings.findChildViewById(rootView, id);
        if (contentBar != null) {
            id = R.id.empty_view;
            ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView != null) {
                id = R.id.empty_view_icon;
                View emptyViewIcon = ViewBindings.findChildViewById(rootView, id);
                if (emptyViewIcon != null) {
                    id = R.id.empty_view_text;
                    TextView emptyViewText = ViewBindings.findChildViewById(rootView, id);
                    if (emptyViewText != null) {
                        id = R.id.sms_recycler_view;
                        RecyclerView smsRecyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (smsRecyclerView != null) {
                            id = R.id.tool_bar_close;
                            View toolBarClose = ViewBindings.findChildViewById(rootView, id);
                            if (toolBarClose != null) {
                                id = R.id.toolbar;
                                ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
                                if (toolbar != null) {
                                    id = R.id.toolbar_button;
                                    Button toolbarButton = ViewBindings.findChildViewById(rootView, id);
                                    if (toolbarButton != null) {
                                        id = R.id.toolbar_text;
                                        TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
                                        if (toolbarText != null) {
                                            return new EmptySmsListBinding(
                                                    (ConstraintLayout)rootView, contentBar, emptyView, emptyViewIcon,
                                                    emptyViewText, smsRecyclerView, toolBarClose, toolbar,
                                                    toolbarButton, toolbarText
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a null lookup. Example: content_bar through toolbar all present but
        // toolbar_button absent leaves id at R.id.toolbar_button, and the message ends with its
        // resource name, id/toolbar_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
