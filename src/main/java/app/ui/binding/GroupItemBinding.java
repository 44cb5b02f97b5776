/*
 * Holds direct references to the four child views of the groupItem card layout, so callers read
 * them as fields instead of looking them up each time. Either inflate method builds the view tree
 * and passes its root to bind. bind finds each required child by id and, if one is absent, throws
 * an exception naming the first id it could not find. The constructor is private, so bind is the
 * only way an instance is created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class GroupItemBinding implements ViewBinding {
    @NonNull
    private final CardView root;

    @NonNull
    public final ImageView alertIcon;

    @NonNull
    public final ImageView groupIcon;

    @NonNull
    public final TextView groupCount;

    @NonNull
    public final TextView groupTitle;

    private GroupItemBinding(@NonNull CardView rootView, @NonNull ImageView imageAlert, @NonNull ImageView imageItemPgGroup, @NonNull TextView textItemPgGroupCount, @NonNull TextView textItemPgGroupTitle) {
        this.root = rootView;
        this.alertIcon = imageAlert;
        this.groupIcon = imageItemPgGroup;
        this.groupCount = textItemPgGroupCount;
        this.groupTitle = textItemPgGroupTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static GroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build LayoutParams from, so the root's
        // layout_ attributes in the XML are not applied and the view is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so matching LayoutParams can be made; attaching is done by
        // hand below. When attachToParent is true, parent must be non-null, since addView is
        // called on it.
        View root = inflater.inflate(R.layout.groupItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GroupItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.imageAlert;
            ImageView alertIcon = ViewBindings.findChildViewById(rootView, id);
            if (alertIcon == null) {
                break missingId;
            }

            id = R.id.imageItemPgGroup;
            ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
            if (groupIcon == null) {
                break missingId;
            }

            id = R.id.textItemPgGroupCount;
            TextView groupCount = ViewBindings.findChildViewById(rootView, id);
            if (groupCount == null) {
                break missingId;
            }

            id = R.id.textItemPgGroupTitle;
            TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
            if (groupTitle == null) {
                break missingId;
            }

            return new GroupItemBinding((CardView) rootView, alertIcon, groupIcon, groupCount, groupTitle);
        }
        // Reached only through a break, so id holds the first lookup that returned null. For
        // example, if imageItemPgGroup is absent, the message names that id even when later views
        // are absent too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
