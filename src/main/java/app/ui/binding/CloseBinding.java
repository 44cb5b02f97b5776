/*
 * Gives typed access to the two required children of the close layout, an image view and a text
 * view under a ConstraintLayout root. inflate builds the layout and passes its root to bind. bind
 * looks up imageClose, then textDes, and throws an exception naming the first one missing.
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

import com.telsarix.v3mobilesecurity.R;

public final class CloseBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView imageClose;

    @NonNull
    public final TextView textDes;

    private CloseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageClose,
            @NonNull TextView textDes) {
        this.root = rootView;
        this.imageClose = imageClose;
        this.textDes = textDes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CloseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CloseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. It is attached below when
        // attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.close, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloseBinding bind(@NonNull View rootView) {
        // If the root is not a ViewGroup, both lookups return null and the error names imageClose,
        // the first id tried.
        int id = R.id.imageClose;
        ImageView imageClose = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (imageClose != null) {
            id = R.id.textDes;
            TextView textDes = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textDes != null) {
                return new CloseBinding((ConstraintLayout) rootView, imageClose, textDes);
            }
        }
        // id holds the last id tried, which is the one that failed, so the message names exactly
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
