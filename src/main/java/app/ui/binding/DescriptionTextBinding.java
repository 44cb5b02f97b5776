/*
 * Gives typed access to the single text view of the description_text layout. inflate and
 * inflateWithParent build the tree from the layout and pass its root to bind. bind finds the text
 * view by ID and throws a NullPointerException naming that ID if the view is absent.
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

public final class DescriptionTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView textDescription;

    /**
     * The parameter uses the layout ID name textDes and is stored in the field textDescription.
     */
    private DescriptionTextBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView textDes
    ) {
        root = rootView;
        textDescription = textDes;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DescriptionTextBinding bind(@NonNull View rootView) {
        int viewId = R.id.text_des;
        TextView textDes = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (textDes == null) {
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));

        }

        // The root must be a ConstraintLayout for this cast to hold.
        return new DescriptionTextBinding((ConstraintLayout) rootView, textDes);

    }

    @NonNull
    public static DescriptionTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);

    }

    @NonNull
    public static DescriptionTextBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // Inflates without attaching, so parent only supplies layout parameters. addView below
        // attaches the root when asked, and that needs a non-null parent.
        View rootView = inflater.inflate(R.layout.description_text, parent, false);
        if (attachToParent) {
            parent.addView(rootView);

        }

        return bind(rootView);

    }

}
