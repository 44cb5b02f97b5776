/*
 * Connects the cleaner item layout to typed view references. bind looks up a body text, an icon, a
 * progress bar and a title under a given root and keeps them in final fields. Both inflate
 * overloads first build the layout and then pass its root to bind. A missing view stops
 * construction with a NullPointerException naming that view's resource, so a returned binding has
 * all four views set.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CleanerItemBinding2 implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final TextView body;
    @androidx.annotation.NonNull
    public final ImageView icon;
    @androidx.annotation.NonNull
    public final ProgressBar progress;
    @androidx.annotation.NonNull
    public final TextView title;

    /**
     * Private, so instances come only from bind or inflate, which pass in views that were all
     * found.
     */
    private CleanerItemBinding2(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull TextView cleanerItemBody, @androidx.annotation.NonNull ImageView cleanerItemIcon, @androidx.annotation.NonNull ProgressBar cleanerItemProgress, @androidx.annotation.NonNull TextView cleanerItemTitle) {
        this.root = root;
        this.body = cleanerItemBody;
        this.icon = cleanerItemIcon;
        this.progress = cleanerItemProgress;
        this.title = cleanerItemTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static CleanerItemBinding2 bind(@androidx.annotation.NonNull View rootView) {
        // On a missing view, id holds the one that failed.
        int id;
        // Each break leaves this block and falls through to the throw below, skipping the return.
        // Lookups run in a fixed order, so if both the icon and the title are missing, id still
        // names the icon when the throw runs.
        missingId: {
            id = R.id.cleaner_item_body;
            TextView cleanerItemBody = ViewBindings.findChildViewById(rootView, id);
            if (cleanerItemBody == null) {
                break missingId;
            }

            id = R.id.cleaner_item_icon;
            ImageView cleanerItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (cleanerItemIcon == null) {
                break missingId;
            }

            id = R.id.cleaner_item_progress;
            ProgressBar cleanerItemProgress = ViewBindings.findChildViewById(rootView, id);
            if (cleanerItemProgress == null) {
                break missingId;
            }

            id = R.id.cleaner_item_title;
            TextView cleanerItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (cleanerItemTitle == null) {
                break missingId;
            }

            // The root itself is stored, so the layout's top element must be a ConstraintLayout or
            // this cast throws ClassCastException.
            return new CleanerItemBinding2((ConstraintLayout) rootView, cleanerItemBody, cleanerItemIcon,
                    cleanerItemProgress, cleanerItemTitle);
        }
        // Reached only through a break; getResourceName turns the numeric id into its readable
        // package, type and entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static CleanerItemBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static CleanerItemBinding2 inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false the inflater returns this layout's own root rather than parent,
        // which is the view bind needs. addView below does the attaching and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.cleaner_item_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
