/*
 * Gives typed access to the views of the optionDialog layout: two radio buttons, a radio group, a
 * close button and a title layout. inflate produces the tree and passes its root to bind. bind
 * collects each child by id, in the order the fields are declared, before the private constructor
 * stores them. A missing child ends binding with a NullPointerException whose text names the id,
 * so a layout edit that drops or renames one of these ids fails at the first bind rather than
 * later, at use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class OptionDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatRadioButton byTimeButton;

    @NonNull
    public final AppCompatRadioButton byWifiButton;

    @NonNull
    public final AppCompatButton closeButton;

    @NonNull
    public final LinearLayout optionTitleLayout;

    /**
     * Looked up on its own, like the two radio buttons; bind does not check how these views are
     * nested.
     */
    @NonNull
    public final RadioGroup radioGroup;

    private OptionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatRadioButton btnByTime, @NonNull AppCompatRadioButton btnByWifi, @NonNull AppCompatButton btnOptionClose, @NonNull LinearLayout optionTitle, @NonNull RadioGroup radioGroup) {
        this.root = rootView;
        this.byTimeButton = btnByTime;
        this.byWifiButton = btnByWifi;
        this.closeButton = btnOptionClose;
        this.optionTitleLayout = optionTitle;
        this.radioGroup = radioGroup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static OptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attach, so the root's XML layout_
        // attributes are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.optionDialog, parent, false);
        // The view is attached before bind runs, so it stays in the parent even if bind then
        // throws. attachToParent true needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // id is reassigned before each lookup so that, once a lookup returns null and breaks out,
        // the code after the block knows which one failed. For example, with btnByTime found and
        // btnByWifi missing, btnByWifi is reported.
        missingId: {
            id = R.id.btnByTime;
            AppCompatRadioButton byTimeButton = ViewBindings.findChildViewById(rootView, id);
            if (byTimeButton == null) {
                break missingId;
            }

            id = R.id.btnByWifi;
            AppCompatRadioButton byWifiButton = ViewBindings.findChildViewById(rootView, id);
            if (byWifiButton == null) {
                break missingId;
            }

            id = R.id.btnOptionClose;
            AppCompatButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.optionTitle;
            LinearLayout optionTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionTitleLayout == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded, so every public field is non-null. The
            // cast requires the root to be a ConstraintLayout.
            return new OptionDialogBinding((ConstraintLayout) rootView, byTimeButton, byWifiButton, closeButton, optionTitleLayout, radioGroup);
        }
        // Converts the failing int id into its resource entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
