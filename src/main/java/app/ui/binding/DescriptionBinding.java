/*
 * Wraps the description layout, whose root must be a ConstraintLayout holding a MaterialTextView
 * with id text_des. The inflate overloads create that layout and pass its root to bind, which
 * finds the text view and returns the binding, or throws if it is absent.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

public final class DescriptionBinding implements ViewBinding {
@NonNull
private final ConstraintLayout root;

@NonNull
public final MaterialTextView textDes;

private DescriptionBinding(@NonNull ConstraintLayout rootView,
    @NonNull MaterialTextView textDes) {
    this.root = rootView;
    this.textDes = textDes;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return root;
}

@NonNull
public static DescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static DescriptionBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.description, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static DescriptionBinding bind(@NonNull View rootView) {
    // Only one view is required, so a single check takes the place of a labeled block.
    int id = R.id.text_des;
    MaterialTextView textDes = ViewBindings.findChildViewById(rootView, id);
    if (textDes == null) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the layout root is some other view type.
    return new DescriptionBinding((ConstraintLayout) rootView, textDes);
}
}
