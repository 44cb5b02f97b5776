/*
 * Binds the step_progress layout: a FrameLayout root containing an ImageView, a LinearLayout and a
 * plain View. bind finds the three children by id in order and throws a NullPointerException
 * naming the first missing one. The root itself fills both rootView and baseLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} implementation for {@code layout/step_progress}.
 */
public final class StepProgressBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final FrameLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView image;

    @androidx.annotation.NonNull
    public final LinearLayout stepLayout;

    /**
     * The same FrameLayout as rootView, taken from the root rather than found by id.
     */
    @androidx.annotation.NonNull
    public final FrameLayout baseLayout;

    @androidx.annotation.NonNull
    public final View line;

    private StepProgressBinding(
            @androidx.annotation.NonNull FrameLayout rootView,
            @androidx.annotation.NonNull ImageView image,
            @androidx.annotation.NonNull LinearLayout stepLayout,
            @androidx.annotation.NonNull FrameLayout baseLayout,
            @androidx.annotation.NonNull View line
    ) {
        this.rootView = rootView;
        this.image = image;
        this.stepLayout = stepLayout;
        this.baseLayout = baseLayout;
        this.line = line;
    }

    @Override
    @androidx.annotation.NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static StepProgressBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no parent layout params are applied and the root stays
        // detached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static StepProgressBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so the addView below is the only attach step and runs only on
        // request. It needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.step_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static StepProgressBinding bind(@androidx.annotation.NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = R.id.img_stepprogress_step;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.layout_stepprogress;
            LinearLayout stepLayout = ViewBindings.findChildViewById(rootView, id);
            if (stepLayout == null) {
                break missingId;
            }

            // No lookup and no id change here; a root that is not a FrameLayout throws
            // ClassCastException before view_stepprogress_line is checked.
            FrameLayout baseLayout = (FrameLayout) rootView;

            id = R.id.view_stepprogress_line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            return new StepProgressBinding((FrameLayout) rootView, image,
                    stepLayout, baseLayout, line);
        }
        // Only a break reaches this line; if just view_stepprogress_line is absent, id equals
        // R.id.view_stepprogress_line and the message shows its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
