/*
 * Gives typed access to the views of the weak_scan_schedule_dialog layout: a title text, a radio
 * group, and seven radio buttons numbered 0 to 6. inflate and inflateWithParent build the view
 * tree and pass its root to bind. bind finds nine children by ID in a fixed order, throws a
 * NullPointerException naming the first missing one, and hands them to the private constructor.
 * The binding keeps no selection state of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class WeakScanScheduleDialogBinding implements ViewBinding {
    /**
     * bind casts the view it receives to ConstraintLayout, so the layout's root must be one.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * The seven radio fields map by number to the IDs radio_dialog_weak_scan_schedule_0 through
     * _6. The field names keep only the digit, so scheduleRadio3 is the view with ID
     * radio_dialog_weak_scan_schedule_3.
     */
    @NonNull
    public final AppCompatRadioButton scheduleRadio0;

    @NonNull
    public final AppCompatRadioButton scheduleRadio1;

    @NonNull
    public final AppCompatRadioButton scheduleRadio2;

    @NonNull
    public final AppCompatRadioButton scheduleRadio3;

    @NonNull
    public final AppCompatRadioButton scheduleRadio4;

    @NonNull
    public final AppCompatRadioButton scheduleRadio5;

    @NonNull
    public final AppCompatRadioButton scheduleRadio6;

    /**
     * Found by its own ID, separately from the buttons. bind does not check that the seven buttons
     * are children of this group, so that relation rests on the layout alone.
     */
    @NonNull
    public final RadioGroup scheduleGroup;

    /**
     * The view with this ID in the layout must be an AppCompatTextView or a subclass, or the cast
     * in bind fails.
     */
    @NonNull
    public final AppCompatTextView scheduleTitle;

    /**
     * Parameters keep the layout ID names and are stored under shorter field names. Seven of them
     * share one type, so swapping two here or at the call in bind still compiles but mixes up the
     * buttons.
     */
    private WeakScanScheduleDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatRadioButton radioDialogWeakScanSchedule0,
            @NonNull AppCompatRadioButton radioDialogWeakScanSchedule1,
            @NonNull AppCompatRadioButton radioDialogWeakScanSchedule2,
            @NonNull AppCompatRadioButton radioDialogWeakScanSchedule3,
            @NonNull AppCompatRadioButton radioDialogWeakScanSchedule4,
            @NonNull AppCompatRadioButton radioDialogWeakScanSchedule5,
            @NonNull AppCompatRadioButton radioDialogWeakScanSchedule6,
            @NonNull RadioGroup rgpDialogWeakScanSchedule,
            @NonNull AppCompatTextView textDialogWeakScanScheduleTitle
    ) {
        root = rootView;
        scheduleRadio0 = radioDialogWeakScanSchedule0;
        scheduleRadio1 = radioDialogWeakScanSchedule1;
        scheduleRadio2 = radioDialogWeakScanSchedule2;
        scheduleRadio3 = radioDialogWeakScanSchedule3;
        scheduleRadio4 = radioDialogWeakScanSchedule4;
        scheduleRadio5 = radioDialogWeakScanSchedule5;
        scheduleRadio6 = radioDialogWeakScanSchedule6;
        scheduleGroup = rgpDialogWeakScanSchedule;
        scheduleTitle = textDialogWeakScanScheduleTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups run from button 0 up to 6, then the group, then the title. When several IDs are
     * missing, the message names only the earliest in that order.
     */
    @NonNull
    public static WeakScanScheduleDialogBinding bind(@NonNull View rootView) {
        // viewId is reused for each lookup so that each failure branch reports the ID it just
        // searched for.
        int viewId = R.id.radio_dialog_weak_scan_schedule_0;
        AppCompatRadioButton radioDialogWeakScanSchedule0 = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, viewId);
        if (radioDialogWeakScanSchedule0 == null) {
            // getResourceName turns the numeric ID into its full resource name, which is added to
            // the message.
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        viewId = R.id.radio_dialog_weak_scan_schedule_1;
        AppCompatRadioButton radioDialogWeakScanSchedule1 = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, viewId);
        if (radioDialogWeakScanSchedule1 == null) {
            String resourceName1 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName1));
        }

        viewId = R.id.radio_dialog_weak_scan_schedule_2;
        AppCompatRadioButton radioDialogWeakScanSchedule2 = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, viewId);
        if (radioDialogWeakScanSchedule2 == null) {
            String resourceName2 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
        }

        viewId = R.id.radio_dialog_weak_scan_schedule_3;
        AppCompatRadioButton radioDialogWeakScanSchedule3 = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, viewId);
        if (radioDialogWeakScanSchedule3 == null) {
            String resourceName3 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName3));
        }

        viewId = R.id.radio_dialog_weak_scan_schedule_4;
        AppCompatRadioButton radioDialogWeakScanSchedule4 = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, viewId);
        if (radioDialogWeakScanSchedule4 == null) {
            String resourceName4 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName4));
        }

        viewId = R.id.radio_dialog_weak_scan_schedule_5;
        AppCompatRadioButton radioDialogWeakScanSchedule5 = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, viewId);
        if (radioDialogWeakScanSchedule5 == null) {
            String resourceName5 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName5));
        }

        viewId = R.id.radio_dialog_weak_scan_schedule_6;
        AppCompatRadioButton radioDialogWeakScanSchedule6 = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, viewId);
        if (radioDialogWeakScanSchedule6 == null) {
            String resourceName6 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName6));
        }

        viewId = R.id.rgp_dialog_weak_scan_schedule;
        RadioGroup rgpDialogWeakScanSchedule = (RadioGroup) ViewBindings.findChildViewById(rootView, viewId);
        if (rgpDialogWeakScanSchedule == null) {
            String resourceName7 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName7));
        }

        viewId = R.id.text_dialog_weak_scan_schedule_title;
        AppCompatTextView textDialogWeakScanScheduleTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, viewId);
        if (textDialogWeakScanScheduleTitle == null) {
            String resourceName8 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName8));
        }

        // Reached only when all nine lookups found a view. The argument order must follow the
        // constructor's parameters exactly.
        return new WeakScanScheduleDialogBinding((ConstraintLayout) rootView, radioDialogWeakScanSchedule0, radioDialogWeakScanSchedule1, radioDialogWeakScanSchedule2, radioDialogWeakScanSchedule3, radioDialogWeakScanSchedule4, radioDialogWeakScanSchedule5, radioDialogWeakScanSchedule6, rgpDialogWeakScanSchedule, textDialogWeakScanScheduleTitle);

    }

    /**
     * Inflates with no parent and without attaching, so the caller must place getRoot() into its
     * container itself.
     */
    @NonNull
    public static WeakScanScheduleDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);

    }

    /**
     * parent may be null only when attachToParent is false, because otherwise addView is called on
     * it.
     */
    @NonNull
    public static WeakScanScheduleDialogBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view below lets parent supply layout
        // parameters. The returned view is still the layout root, not parent.
        View rootView = inflater.inflate(R.layout.weak_scan_schedule_dialog, parent, false);
        if (attachToParent) {
            parent.addView(rootView);

        }

        // Binding runs after any attach, so a missing view throws after the root may already have
        // been added to parent.
        return bind(rootView);

    }

}
