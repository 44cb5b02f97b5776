/*
 * Inflates or wraps the selection_bar layout and exposes its itemCount and itemSelectAll text
 * views along with the layout itself. bind looks up the two text views by id and throws naming the
 * first missing one; otherwise it returns a binding with all three fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class SelectionBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView itemCount;

    @NonNull
    public final TextView itemSelectAll;

    /**
     * The same object that getRoot returns, not a separate child, because bind assigns the cast
     * rootView to both.
     */
    @NonNull
    public final ConstraintLayout layoutItem;

    private SelectionBarBinding(
            @NonNull ConstraintLayout rootView, @NonNull TextView itemCount,
            @NonNull TextView itemSelectAll, @NonNull ConstraintLayout layoutItem) {
        this.root = rootView;
        this.itemCount = itemCount;
        this.itemSelectAll = itemSelectAll;
        this.layoutItem = layoutItem;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SelectionBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectionBarBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the parent only lends layout params. When attachToParent
        // is true the parent must be non-null, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.selection_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectionBarBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId:
        {
            id = R.id.item_count;
            TextView itemCount = ViewBindings.findChildViewById(rootView, id);
            if (itemCount == null) {
                break missingId;
            }

            id = R.id.item_select_all;
            TextView itemSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (itemSelectAll == null) {
                break missingId;
            }

            // No lookup and no change to id here, because the root itself serves as layoutItem and
            // so has no missing-view case. The cast throws ClassCastException if the root is not a
            // ConstraintLayout.
            ConstraintLayout layoutItem = (ConstraintLayout) rootView;

            return new SelectionBarBinding(
                    (ConstraintLayout) rootView, itemCount, itemSelectAll, layoutItem);
        }
        // id here is either R.id.item_count or R.id.item_select_all, the only two lookups that can
        // break out.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
