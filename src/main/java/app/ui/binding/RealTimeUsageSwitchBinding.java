/*
 * Binds the real_time_usage_switch_layout layout: a ConstraintLayout root holding a divider, a
 * platform Switch, two Buttons, two text views and an ImageButton. inflate builds the tree and
 * passes it to bind. bind checks seven ids in turn and either returns a binding with every view or
 * throws naming the first one absent. The fields are final, so a binding keeps the views found
 * when it was made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class RealTimeUsageSwitchBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final View divider;
    /**
     * This is the platform android.widget.Switch; the cast in bind accepts only it or a subclass.
     */
    @NonNull
    public final Switch realTimeUsageSwitch;
    @NonNull
    public final Button realTimeUsageSwitchButton;
    @NonNull
    public final TextView realTimeUsageSwitchTextBody;
    @NonNull
    public final TextView realTimeUsageSwitchTextTitle;
    @NonNull
    public final Button startButton;
    @NonNull
    public final ImageButton xButton;

    private RealTimeUsageSwitchBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull Switch realTimeUsageSwitch, @NonNull Button realTimeUsageSwitchButton,
            @NonNull TextView realTimeUsageSwitchTextBody, @NonNull TextView realTimeUsageSwitchTextTitle,
            @NonNull Button startButton, @NonNull ImageButton xButton) {
        this.rootView = rootView;
        this.divider = divider;
        this.realTimeUsageSwitch = realTimeUsageSwitch;
        this.realTimeUsageSwitchButton = realTimeUsageSwitchButton;
        this.realTimeUsageSwitchTextBody = realTimeUsageSwitchTextBody;
        this.realTimeUsageSwitchTextTitle = realTimeUsageSwitchTextTitle;
        this.startButton = startButton;
        this.xButton = xButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RealTimeUsageSwitchBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RealTimeUsageSwitchBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params; with attach false, inflate returns the root
        // itself for bind.
        View inflate = layoutInflater.inflate(R.layout.real_time_usage_switch_layout, viewGroup, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static RealTimeUsageSwitchBinding bind(@NonNull View view) {
        // i ends up as the id of the first view that was not found
        int i = R.id.divider;
        // The order is divider, real_time_usage_switch, real_time_usage_switch_button, text_body,
        // text_title, start_button, x_button. A lookup runs only if all earlier ones succeeded.
        View divider = ViewBindings.findChildViewById(view, i);
        if (divider != null) {
            int realTimeUsageSwitchId = R.id.real_time_usage_switch;
            // Each typed lookup casts, so a view of another type under the id throws
            // ClassCastException instead of the missing-view error.
            Switch realTimeUsageSwitch = (Switch) ViewBindings.findChildViewById(view, realTimeUsageSwitchId);
            if (realTimeUsageSwitch != null) {
                int realTimeUsageSwitchButtonId = R.id.real_time_usage_switch_button;
                Button realTimeUsageSwitchButton = (Button) ViewBindings.findChildViewById(view, realTimeUsageSwitchButtonId);
                if (realTimeUsageSwitchButton != null) {
                    int textBodyId = R.id.real_time_usage_switch_text_body;
                    TextView realTimeUsageSwitchTextBody = (TextView) ViewBindings.findChildViewById(view, textBodyId);
                    if (realTimeUsageSwitchTextBody != null) {
                        int textTitleId = R.id.real_time_usage_switch_text_title;
                        TextView realTimeUsageSwitchTextTitle = (TextView) ViewBindings.findChildViewById(view, textTitleId);
                        if (realTimeUsageSwitchTextTitle != null) {
                            int startButtonId = R.id.start_button;
                            Button startButton = (Button) ViewBindings.findChildViewById(view, startButtonId);
                            if (startButton != null) {
                                int xButtonId = R.id.x_button;
                                // x_button must be an ImageButton. A plain Button there would fail
                                // the cast, since Button and ImageButton sit on separate View
                                // branches.
                                ImageButton xButton = (ImageButton) ViewBindings.findChildViewById(view, xButtonId);
                                if (xButton != null) {
                                    // Reached only when all seven views exist; the root must be a
                                    // ConstraintLayout.
                                    return new RealTimeUsageSwitchBinding((ConstraintLayout) view, divider, realTimeUsageSwitch, realTimeUsageSwitchButton, realTimeUsageSwitchTextBody, realTimeUsageSwitchTextTitle, startButton, xButton);
                                }
                                i = xButtonId;
                            } else {
                                i = startButtonId;
                            }
                        } else {
                            // Example: the divider, switch, switch button and body are found but
                            // the title is missing, so i is the title's id and start_button and
                            // x_button are skipped.
                            i = textTitleId;
                        }
                    } else {
                        i = textBodyId;
                    }
                } else {
                    i = realTimeUsageSwitchButtonId;
                }
            } else {
                i = realTimeUsageSwitchId;
            }
        }
        // With the divider missing, i keeps its starting id and the message names divider.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
