/*
 * Wraps the icon-and-text layout: one ImageView and four TextViews under a ConstraintLayout root.
 * inflate creates the views, optionally adds the root to a parent, and hands the root to bind.
 * bind looks up each child by id and builds the holder only when all five are found. Otherwise it
 * throws with the missing view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class IconTextBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView info;

    @NonNull
    public final TextView title;

    /**
     * Called only by bind. The parameter names differ from the field names but map to the fields
     * one to one, in declaration order.
     */
    private IconTextBinding2(@NonNull ConstraintLayout rootView,
                             @NonNull ImageView imageIcon,
                             @NonNull TextView textDes,
                             @NonNull TextView textEmpty,
                             @NonNull TextView textInfo02,
                             @NonNull TextView textTitle) {
        this.root = rootView;
        this.icon = imageIcon;
        this.description = textDes;
        this.emptyText = textEmpty;
        this.info = textInfo02;
        this.title = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconTextBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach set to false and attaches through addView instead, so bind always
     * receives the layout's own root. parent may be null only when attachToParent is false.
     */
    @NonNull
    public static IconTextBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.iconTextBinding2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        /**
         * 위에서 생성된 원본 뷰를 바인딩 객체에 바인딩
         */
        return bind(root);
    }

    @NonNull
    public static IconTextBinding2 bind(@NonNull View rootView) {

        int id;
        missingId:
        {
            // The checks short-circuit: after the first null lookup no further ids are tried, so a
            // layout missing both the icon and the title reports only the icon.
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.info;
            TextView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new IconTextBinding2(
                    (ConstraintLayout) rootView,
                    icon,
                    description,
                    emptyText,
                    info,
                    title);
        }
        // Reached only by a break from the block above. id holds the last value assigned to it,
        // which is the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
