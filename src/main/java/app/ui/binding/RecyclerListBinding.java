/*
 * Binds the recycler_list layout: a ConstraintLayout root holding two RecyclerViews, a toolbar and
 * a divider view. bind resolves recycler_icon, recycler_title, toolbar and view_line2 in that
 * order. It throws a NullPointerException naming the first id it cannot find and only then
 * constructs the binding. This class sets no adapter or layout manager on either RecyclerView;
 * that setup is left to whoever holds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    /**
     * Taken from recycler_icon. iconList and titleList share the RecyclerView type, so only their
     * position in the constructor tells them apart.
     */
    @NonNull
    public final RecyclerView iconList;
    @NonNull
    public final RecyclerView titleList;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final View dividerLine;

    /**
     * iconList comes before titleList both here and in the call at the end of bind. Swapping them
     * would still compile.
     */
    private RecyclerListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView iconList, @NonNull RecyclerView titleList, @NonNull Toolbar toolbar, @NonNull View dividerLine) {
        this.root = rootView;
        this.iconList = iconList;
        this.titleList = titleList;
        this.toolbar = toolbar;
        this.dividerLine = dividerLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent is given only for layout params. addView does the attaching, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.recycler_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.recycler_icon;
        RecyclerView iconList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (iconList == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.recycler_title;
        RecyclerView titleList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (titleList == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.toolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // view_line2 is checked last, so its absence is reported only after the three earlier ids
        // were all found.
        id = R.id.view_line2;
        View dividerLine = ViewBindings.findChildViewById(rootView, id);
        if (dividerLine == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        return new RecyclerListBinding((ConstraintLayout) rootView, iconList, titleList, toolbar, dividerLine);
    }
}
