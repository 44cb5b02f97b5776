/*
 * Binds a toast layout whose root ConstraintLayout is exposed both as root and as rootLayout,
 * alongside three required descendants found by id. bind casts the root first, then looks the
 * children up in order and throws with the first missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} for a toast layout.
 * Holds toast views: root layout, text, icon, and inner toast view.
 */
public final class ToastBinding3 implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as a plain View, so any view class carrying this id binds.
     */
    @NonNull
    public final View toastIcon;

    /**
     * A separate ConstraintLayout found among the root's descendants, so it is a different object
     * from rootLayout.
     */
    @NonNull
    public final ConstraintLayout toastView;

    private ToastBinding3(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextView titleText,
            @NonNull View toastIcon,
            @NonNull ConstraintLayout toastView) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.toastIcon = toastIcon;
        this.toastView = toastView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToastBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToastBinding3 inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false returns the layout root that bind expects, with parent only
        // supplying layout params; attachToParent true requires a non-null parent or addView
        // throws.
        View root = inflater.inflate(R.layout.toast_3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToastBinding3 bind(@NonNull View rootView) {
        int id;
        // The cast happens before any lookup, so a wrong root type throws ClassCastException even
        // when every child exists.
        ConstraintLayout toastRootLayout = (ConstraintLayout) rootView;
        id = R.id.title_text;
        TextView toastTitleText = ViewBindings.findChildViewById(rootView, id);
        if (toastTitleText != null) {
            id = R.id.toast_icon;
            View toastIconView = ViewBindings.findChildViewById(rootView, id);
            if (toastIconView != null) {
                id = R.id.toast_view;
                ConstraintLayout toastMainView = ViewBindings.findChildViewById(rootView, id);
                if (toastMainView != null) {
                    return new ToastBinding3(toastRootLayout, toastRootLayout, toastTitleText, toastIconView, toastMainView);
                }
            }
        }
        // id is the one whose lookup failed; for example, with a title present but no icon, it is
        // R.id.toast_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
