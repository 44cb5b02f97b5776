/*
 * Binds the toolbar_list layout: a FrameLayout root containing an add button, a list, an
 * empty-state text, a toolbar, a back button and a title. bind resolves these six children in a
 * fixed order and passes the root twice, as both root and layoutRoot. inflateInto and the
 * single-argument inflate both delegate to the three-argument inflate, which always ends in bind.
 * A missing child makes bind throw with that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ToolbarListBinding implements ViewBinding {
    @androidx.annotation.NonNull
    public final MaterialButton addButton;

    /**
     * Holds the same FrameLayout as root; bind passes that view for both, with no separate lookup.
     */
    @androidx.annotation.NonNull
    public final FrameLayout layoutRoot;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final TextView noDataText;

    @androidx.annotation.NonNull
    public final Toolbar toolbar;

    /**
     * Typed as a plain View because bind takes the back_button lookup without a cast.
     */
    @androidx.annotation.NonNull
    public final View backButton;

    @androidx.annotation.NonNull
    public final MaterialTextView titleText;

    /**
     * bind passes the same root object as both rootView and layoutView.
     */
    private ToolbarListBinding(
        @androidx.annotation.NonNull FrameLayout rootView,
        @androidx.annotation.NonNull MaterialButton btnAdd,
        @androidx.annotation.NonNull FrameLayout layoutView,
        @androidx.annotation.NonNull RecyclerView recycler,
        @androidx.annotation.NonNull TextView textNoData,
        @androidx.annotation.NonNull Toolbar toolbarPg,
        @androidx.annotation.NonNull View backButton,
        @androidx.annotation.NonNull MaterialTextView titleText
    ) {
        root = rootView;
        addButton = btnAdd;
        layoutRoot = layoutView;
        recyclerView = recycler;
        noDataText = textNoData;
        toolbar = toolbarPg;
        this.backButton = backButton;
        this.titleText = titleText;
    }

    /**
     * It is declared after the constructor, which Java allows: the constructor still assigns this
     * final field once, and getRoot reads it.
     */
    @androidx.annotation.NonNull
    private final FrameLayout root;

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static ToolbarListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Has the same parameters and result as the three-argument inflate and adds no behavior of its
     * own.
     */
    @androidx.annotation.NonNull
    public static ToolbarListBinding inflateInto(
        @androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        return inflate(inflater, parent, attachToParent);
    }

    @androidx.annotation.NonNull
    public static ToolbarListBinding inflate(
        @androidx.annotation.NonNull LayoutInflater inflater,
        @androidx.annotation.Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot is false, so inflate returns the FrameLayout root that bind casts. Passing
        // true would return parent instead.
        View view = inflater.inflate(R.layout.toolbar_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static ToolbarListBinding bind(@androidx.annotation.NonNull View rootView) {
        // id is set before each lookup. The exception names the first missing view in this order:
        // btn_add, recycler, text_no_data, toolbar_pg, back_button, title_text.
        int id = R.id.btn_add;
        MaterialButton btnAdd = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (btnAdd != null) {
            // The root view itself serves as the layout_root view
            FrameLayout frameLayout = (FrameLayout) rootView;
            id = R.id.recycler;

            // The recycler lookup keeps the raw View and casts only after the null check, while
            // the other lookups cast inline. The failure path is the same either way.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view != null) {
                RecyclerView recycler = (RecyclerView) view;
                id = R.id.text_no_data;
                TextView textNoData = (TextView) ViewBindings.findChildViewById(rootView, id);

                if (textNoData != null) {
                    id = R.id.toolbar_pg;
                    Toolbar toolbarPg = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                    if (toolbarPg != null) {
                        id = R.id.back_button;
                        View backButton = ViewBindings.findChildViewById(rootView, id);
                        if (backButton != null) {
                            id = R.id.title_text;
                            MaterialTextView titleText = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                return new ToolbarListBinding(frameLayout, btnAdd, frameLayout, recycler, textNoData, toolbarPg,
                                        backButton, titleText);
                            }
                        }
                    }
                }
            }
        }
        // Reached after the first null lookup. The message names the id still held in id, for
        // example toolbar_pg when only the toolbar is absent.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
