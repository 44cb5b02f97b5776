/*
 * Wraps the badge_item layout so callers get its icon, title and badge views as typed fields
 * instead of looking each up by ID. Both inflate paths build the view tree and pass its root to
 * bind. bind looks up every required child once and stores them in final fields. A missing child
 * stops binding with an exception that names its ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class BadgeItemBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final ImageView imageIcon;
    @androidx.annotation.NonNull
    public final TextView textTitle;
    @androidx.annotation.NonNull
    public final View viewBadge;

    private BadgeItemBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ImageView imageIcon, @androidx.annotation.NonNull TextView textTitle, @androidx.annotation.NonNull View viewBadge) {
        this.root = rootView;
        this.imageIcon = imageIcon;
        this.textTitle = textTitle;
        this.viewBadge = viewBadge;
    }

    @androidx.annotation.NonNull
    public static BadgeItemBinding bind(@androidx.annotation.NonNull View view) {
        // id is reassigned before each lookup, so when the chain falls through it still holds the
        // first ID not found. For example, if image_icon exists but text_title does not, the
        // thrown message names text_title.
        int id = R.id.image_icon;
        ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageIcon != null) {
            id = R.id.text_title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
            if (textView != null) {
                id = R.id.view_badge;
                View viewBadge = ViewBindings.findChildViewById(view, id);
                if (viewBadge != null) {
                    // The cast assumes the layout's top element is a ConstraintLayout; any other
                    // root type fails here with a ClassCastException.
                    return new BadgeItemBinding((ConstraintLayout) view, imageIcon, textView, viewBadge);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static BadgeItemBinding inflate(@androidx.annotation.NonNull LayoutInflater layoutInflater) {
        return inflateAndAttach(layoutInflater, null, false);
    }

    @androidx.annotation.NonNull
    public static BadgeItemBinding inflateAndAttach(@androidx.annotation.NonNull LayoutInflater layoutInflater, @androidx.annotation.Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach false still lets a non-null parent supply layout parameters. The
        // view is added by hand below, so bind always gets the inflated root rather than the
        // parent.
        View inflate = layoutInflater.inflate(R.layout.badge_item, viewGroup, false);
        // A true flag needs a non-null viewGroup, because addView is called on it directly.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
