/*
 * Binds a preference row whose title, summary and widget frame use the platform's android.R.id ids
 * instead of app ids. inflate goes through bind, which checks the three ids in order and throws,
 * naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.v3mobilesecurity.R;

public final class PreferenceSummaryBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout widgetFrame;

    private PreferenceSummaryBinding(@NonNull LinearLayout root, @NonNull TextView summary,
            @NonNull TextView title, @NonNull LinearLayout widgetFrame) {
        this.root = root;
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
    public static PreferenceSummaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PreferenceSummaryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams here; attaching is a separate addView, which requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.preference_material_summary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreferenceSummaryBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup even though the call passes the constant directly, so
            // the message after the block still names the failed id.
            id = android.R.id.summary;
            TextView summary = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, android.R.id.summary);
            if (summary == null) {
                break missingId;
            }

            id = android.R.id.title;
            TextView title = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, android.R.id.title);
            if (title == null) {
                break missingId;
            }

            id = android.R.id.widget_frame;
            // The view under widget_frame must be a LinearLayout; any other class makes this cast
            // throw.
            LinearLayout widgetFrame = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, android.R.id.widget_frame);
            if (widgetFrame == null) {
                break missingId;
            }

            return new PreferenceSummaryBinding((LinearLayout) rootView, summary, title, widgetFrame);
        }
        // Framework ids resolve to names in the android package, so a missing title is reported as
        // android:id/title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
