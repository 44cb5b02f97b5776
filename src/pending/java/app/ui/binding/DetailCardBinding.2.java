package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.telsarix.v3mobilesecurity.AppResources;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the eight required child views of the detail_card layout plus its ConstraintLayout root.
 * Every field is non-null once bind returns.
 */
public final class DetailCardBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final ImageView imageArrow;
    @androidx.annotation.NonNull
    public final ConstraintLayout layoutBottom;
    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;
    @androidx.annotation.NonNull
    public final TextView descriptionText;
    @androidx.annotation.NonNull
    public final TextView emptyText;
    @androidx.annotation.NonNull
    public final TextView moreText;
    @androidx.annotation.NonNull
    public final TextView titleText;

    @androidx.annotation.NonNull
    public final View marginView;

    private DetailCardBinding(@androidx.annotation.NonNull ConstraintLayout root,
                              @androidx.annotation.NonNull ImageView imageArrow, @androidx.annotation.NonNull ConstraintLayout layoutBottom,
                              @androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull TextView descriptionText,
                              @androidx.annotation.NonNull TextView emptyText, @androidx.annotation.NonNull TextView moreText, @androidx.annotation.NonNull TextView titleText,
                              @androidx.annotation.NonNull View marginView) {
        this.root = root;
        this.imageArrow = imageArrow;
        this.layoutBottom = layoutBottom;
        this.recyclerView = recyclerView;
        this.descriptionText = descriptionText;
        this.emptyText = emptyText;
        this.moreText = moreText;
        this.titleText = titleText;
        this.marginView = marginView;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Checks the eight IDs in order and stops at the first missing one. id is reassigned before
     * each lookup, so the exception names the view that was not found.
     */
    @androidx.annotation.NonNull
    public static DetailCardBinding bind(@androidx.annotation.NonNull View rootView) {
        int id = AppResources.ViewIds.image_arrow;
        ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
        if (imageArrow != null) {
            id = AppResources.ViewIds.layout_bottom;
            ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom != null) {
                id = AppResources.ViewIds.recycler;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = AppResources.ViewIds.text_des;
                    TextView textDescription = ViewBindings.findChildViewById(rootView, id);
                    if (textDescription != null) {
                        // The text_des, text_empty and text_title IDs also appear in other
                        // bindings. Each binding still needs them present in its own root view.
                        id = AppResources.ViewIds.text_empty;
                        TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
                        if (textEmpty != null) {
                            id = AppResources.ViewIds.text_more;
                            TextView textMore = ViewBindings.findChildViewById(rootView, id);
                            if (textMore != null) {
                                id = AppResources.ViewIds.text_title;
                                TextView textTitle = ViewBindings.findChildViewById(rootView, id);
                                if (textTitle != null) {
                                    // view_margin is as required as the visible widgets. A
                                    // detail_card layout without it fails the whole bind.
                                    id = AppResources.ViewIds.view_margin;
                                    View viewMargin = ViewBindings.findChildViewById(rootView, id);
                                    if (viewMargin != null) {
                                        // Reached only after all eight lookups succeed. The cast
                                        // throws ClassCastException if the root is not a
                                        // ConstraintLayout.
                                        return new DetailCardBinding((ConstraintLayout) rootView,
                                                imageArrow, layoutBottom, recyclerView, textDescription,
                                                textEmpty, textMore, textTitle, viewMargin);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reachable through a null lookup, with id left at the ID that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static DetailCardBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DetailCardBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the view afterwards, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.detail_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
