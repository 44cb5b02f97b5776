/*
 * Binds a title layout, a ConstraintLayout wrapping one TextView. bind requires that TextView and
 * throws NullPointerException with its resource name when it is absent. inflate and inflateAttach
 * inflate R.layout.title before delegating to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

public final class TitleBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView title;

    private TitleBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView title
    ) {
        this.root = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    // bind the view(s) with the Class.
    @NonNull
    public static TitleBinding bind(@NonNull View rootView) {
        // The id comes from the platform's android.R rather than the app's R, so the layout must
        // use the framework title id. An error message would read with the android package.
        final int titleId = android.R.id.title;
        TextView textView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, titleId);
        if (textView == null) {
            final String viewIdName = rootView.getResources().getResourceName(titleId);
            throw new NullPointerException("Missing required view with ID: ".concat(viewIdName));
        }
        // The root is cast only after the lookup succeeds. A root that is not a ConstraintLayout
        // throws ClassCastException.
        return new TitleBinding(
                (ConstraintLayout) rootView,
                textView
        );
    }

    @NonNull
    public static TitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttach(inflater, null, false);
    }

    @NonNull
    public static TitleBinding inflateAttach(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        final int layoutId = R.layout.title;
        View rootView = inflater.inflate(layoutId, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

}
