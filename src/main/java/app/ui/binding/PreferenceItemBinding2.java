/*
 * Inflates or wraps the preference_item2 layout and exposes its title, its summary and a widget
 * frame. Their ids come from the framework's android.R.id set, not from the app's own resources.
 * inflate creates the tree and passes it to bind, which resolves the three children or throws
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class PreferenceItemBinding2 implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView title;

    /**
     * Typed as LinearLayout, a ViewGroup, so child views can be added to this frame.
     */
    @NonNull
    public final LinearLayout widgetFrame;

    private PreferenceItemBinding2(
            @NonNull LinearLayout rootView, @NonNull TextView summary,
            @NonNull TextView title, @NonNull LinearLayout widgetFrame) {
        this.root = rootView;
        this.summary = summary;
        this.title = title;
        this.widgetFrame = widgetFrame;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static PreferenceItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreferenceItemBinding2 inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater does not attach, and the next step does. attachToParent true requires a
        // non-null parent, or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.preference_item2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreferenceItemBinding2 bind(@NonNull View rootView) {
        // Leaves the block with id set to the first required view that is missing.
        int id;
        missingId:
        {
            // getResourceName also resolves framework ids, so a missing summary is reported with a
            // name of the form android:id/summary.
            id = android.R.id.summary;
            TextView summary = ViewBindings.findChildViewById(rootView, id);
            if (summary == null) {
                break missingId;
            }

            id = android.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = android.R.id.widget_frame;
            LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
            if (widgetFrame == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new PreferenceItemBinding2((LinearLayout) rootView, summary, title, widgetFrame
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
