/*
 * Binds the urlscan_dialog layout: a ConstraintLayout root with a close image, a ListView and a
 * title text. inflate builds the hierarchy and passes its root to bind. bind resolves the three
 * children by id in order and throws a NullPointerException naming the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} implementation for {@code layout/urlscan_dialog}.
 */
public final class UrlscanDialogBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView closeImage;

    @androidx.annotation.NonNull
    public final ListView list;

    @androidx.annotation.NonNull
    public final TextView title;

    private UrlscanDialogBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageView closeImage,
            @androidx.annotation.NonNull ListView list,
            @androidx.annotation.NonNull TextView title
    ) {
        this.rootView = rootView;
        this.closeImage = closeImage;
        this.list = list;
        this.title = title;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static UrlscanDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // No parent: the root is returned detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static UrlscanDialogBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent only supplies layout params here; the explicit addView attaches the root when
        // asked and requires a non-null parent in that case.
        View root = inflater.inflate(R.layout.urlscan_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static UrlscanDialogBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.image_close;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.list_dialog_urlscan_browsable;
            // The assignment casts the found view to ListView through the generic return type; a
            // different view class with this id throws ClassCastException.
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.text_urlscan_set_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException, even
            // though all three children were found.
            return new UrlscanDialogBinding((ConstraintLayout) rootView, closeImage,
                    list, title);
        }
        // id names the first absent view, e.g. R.id.image_close if the close image is missing,
        // since that lookup runs first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
