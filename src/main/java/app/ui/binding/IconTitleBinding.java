package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Wraps the icon_title layout: a ConstraintLayout root holding an image view found by image_icon
 * and a text view found by text_title. Instances come only from bind, directly or through inflate,
 * which guarantees both children exist before the constructor runs; all three fields are final and
 * never reassigned.
 */
public final class IconTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextView title;

    private IconTitleBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icon,
                             @NonNull TextView title) {
        this.root = rootView;
        this.icon = icon;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconTitleBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block and is reported by its resource name.
        int id;
        missingId: {
            id = R.id.image_icon;
            // The generic result is cast to the declared type on assignment. A view with
            // image_icon that is not an AppCompatImageView throws ClassCastException here, not
            // through the missing-view message.
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = R.id.text_title;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    // Casting the root happens last, after both child lookups have passed.
                    return new IconTitleBinding((ConstraintLayout) rootView, icon, title);
                }
            }
            break missingId;
        }
        // id is the first id that came back null. If image_icon exists but text_title does not, id
        // is R.id.text_title and the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IconTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconTitleBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false; the parent, when given, only shapes layout params.
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.icon_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
