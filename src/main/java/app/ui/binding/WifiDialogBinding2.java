/*
 * Binds a dialog-style layout with three text views, an edit field and two buttons under a
 * ConstraintLayout root. Both inflate overloads create the view and call bind. bind resolves the
 * six children by ID in a fixed order and throws a NullPointerException naming the first absent
 * one. The public final fields give callers direct access to each widget.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class WifiDialogBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button cancelBtn;
    @NonNull
    public final TextView des;
    @NonNull
    public final Button okBtn;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView warning;
    @NonNull
    public final EditText wifiEdit;

    private WifiDialogBinding2(@NonNull ConstraintLayout root,
                               @NonNull Button cancelBtn,
                               @NonNull TextView des,
                               @NonNull Button okBtn,
                               @NonNull TextView title,
                               @NonNull TextView warning,
                               @NonNull EditText wifiEdit) {
        this.root = root;
        this.cancelBtn = cancelBtn;
        this.des = des;
        this.okBtn = okBtn;
        this.title = title;
        this.warning = warning;
        this.wifiEdit = wifiEdit;
    }

    @NonNull
    public static WifiDialogBinding2 bind(@NonNull View rootView) {
        // Lookups run in the order cancelBtn, des, okBtn, title, warning, wifiEdit; that order
        // decides which ID a failure reports when several are missing.
        Button cancelBtn = ViewBindings.findChildViewById(rootView, R.id.cancelBtn);
        if (cancelBtn == null) return throwMissing(rootView, R.id.cancelBtn);

        TextView des = ViewBindings.findChildViewById(rootView, R.id.des);
        if (des == null) return throwMissing(rootView, R.id.des);

        Button okBtn = ViewBindings.findChildViewById(rootView, R.id.okBtn);
        if (okBtn == null) return throwMissing(rootView, R.id.okBtn);

        TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
        if (title == null) return throwMissing(rootView, R.id.title);

        TextView warning = ViewBindings.findChildViewById(rootView, R.id.warning);
        if (warning == null) return throwMissing(rootView, R.id.warning);

        // findChildViewById returns a generic type, so if this ID named a plain TextView the
        // mismatch would surface as a ClassCastException at this assignment rather than as null.
        EditText wifiEdit = ViewBindings.findChildViewById(rootView, R.id.wifiEdit);
        if (wifiEdit == null) return throwMissing(rootView, R.id.wifiEdit);

        // Passing rootView itself as root means getRoot returns exactly the view that was bound;
        // the cast requires it to be a ConstraintLayout.
        return new WifiDialogBinding2((ConstraintLayout) rootView, cancelBtn, des, okBtn, title, warning, wifiEdit);
    }

    @NonNull
    public static WifiDialogBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater creates no LayoutParams for the root, so its layout
        // width and height attributes take effect only once a container assigns params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WifiDialogBinding2 inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(R.layout.wifiDialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    private static WifiDialogBinding2 throwMissing(@NonNull View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
