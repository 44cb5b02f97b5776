/*
 * Gives typed access to the views of the picker_dialog layout: a list, a title, OK and cancel
 * buttons, and a select container. bind checks and collects the children of an inflated root.
 * inflate and inflateInto create that root from the layout and then delegate to bind. root and
 * mainLayout are both filled from the same cast root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PickerDialogBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final LinearLayout selectLayout;
    @androidx.annotation.NonNull
    public final Button cancelButton;
    /**
     * Not looked up by ID; bind sets it to the root view itself.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout mainLayout;
    @androidx.annotation.NonNull
    public final Button okButton;
    @androidx.annotation.NonNull
    public final ListView pickerList;
    @androidx.annotation.NonNull
    public final TextView titleText;

    /**
     * Only bind calls this, after all five lookups have succeeded.
     */
    private PickerDialogBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull LinearLayout selectLayout,
                                @androidx.annotation.NonNull Button cancelButton, @androidx.annotation.NonNull ConstraintLayout mainLayout,
                                @androidx.annotation.NonNull Button okButton, @androidx.annotation.NonNull ListView pickerList,
                                @androidx.annotation.NonNull TextView titleText) {
        this.root = root;
        this.selectLayout = selectLayout;
        this.cancelButton = cancelButton;
        this.mainLayout = mainLayout;
        this.okButton = okButton;
        this.pickerList = pickerList;
        this.titleText = titleText;
    }

    @androidx.annotation.NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static PickerDialogBinding bind(@androidx.annotation.NonNull View rootView) {
        // Lookups run in a fixed order and stop at the first absent view. id tracks the one being
        // tried, so the thrown message reports it.
        int id = R.id.btn_select;
        // The view under this ID must be a LinearLayout, or this assignment throws
        // ClassCastException.
        LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
        if (selectLayout != null) {
            id = R.id.cancel_btn;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = R.id.ok_btn;
                Button okButton = ViewBindings.findChildViewById(rootView, id);
                if (okButton != null) {
                    id = R.id.picker_list;
                    ListView listView = ViewBindings.findChildViewById(rootView, id);
                    if (listView != null) {
                        id = R.id.title;
                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            // Fails with ClassCastException if the layout's root is not a
                            // ConstraintLayout; root and mainLayout both receive that one object.
                            return new PickerDialogBinding((ConstraintLayout) rootView, selectLayout, cancelButton,
                                    (ConstraintLayout) rootView, okButton, listView, titleText);
                        }
                    }
                }
            }
        }
        // Example: if ok_btn is missing, the two earlier lookups succeed, id holds R.id.ok_btn,
        // and the message carries that resource's full name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @androidx.annotation.NonNull
    public static PickerDialogBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Same as inflateInto with no parent and no attaching.
        return inflateInto(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PickerDialogBinding inflateInto(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the returned view is the layout root that bind expects;
        // parent, when given, only supplies layout parameters.
        View root = inflater.inflate(R.layout.picker_dialog, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }
}
