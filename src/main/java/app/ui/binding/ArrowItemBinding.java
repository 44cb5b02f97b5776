/*
 * Ties four child views of the arrow_item layout to final fields so callers reach them without
 * repeated lookups. Both inflate overloads create the layout and hand its root to bind. bind looks
 * up image_arrow, image_icon, text_count and text_title in that order, then either builds the
 * binding or throws naming the first id it could not find.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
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

public final class ArrowItemBinding implements ViewBinding {
@NonNull
private final ConstraintLayout root;

@NonNull
public final ImageView imageArrow;

@NonNull
public final ImageView imageIcon;

@NonNull
public final TextView textCount;

@NonNull
public final TextView textTitle;

private ArrowItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageArrow,
    @NonNull ImageView imageIcon, @NonNull TextView textCount, @NonNull TextView textTitle) {
    this.root = rootView;
    this.imageArrow = imageArrow;
    this.imageIcon = imageIcon;
    this.textCount = textCount;
    this.textTitle = textTitle;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    return root;
}

@NonNull
public static ArrowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ArrowItemBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, while attachToRoot
    // stays false so the caller's flag alone decides attaching.
    View root = inflater.inflate(R.layout.arrow_item, parent, false);
    if (attachToParent) {
        // A null parent with attachToParent true throws here.
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ArrowItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // id is set before each lookup, so after a break it holds the first absent view's id, and
    // later views go unchecked.
    missingId: {
        id = R.id.image_arrow;
        ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
        if (imageArrow == null) {
            break missingId;
        }

        id = R.id.image_icon;
        ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
        if (imageIcon == null) {
            break missingId;
        }

        id = R.id.text_count;
        TextView textCount = ViewBindings.findChildViewById(rootView, id);
        if (textCount == null) {
            break missingId;
        }

        id = R.id.text_title;
        TextView textTitle = ViewBindings.findChildViewById(rootView, id);
        if (textTitle == null) {
            break missingId;
        }

        return new ArrowItemBinding((ConstraintLayout) rootView, imageArrow, imageIcon, textCount,
            textTitle);
    }
    // With no text_count child, id stays R.id.text_count and the message ends with
    // <package>:id/text_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
