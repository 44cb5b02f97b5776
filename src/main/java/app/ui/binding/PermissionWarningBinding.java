/*
 * Inflates the permission warning screen and binds its root ConstraintLayout plus five required
 * descendants found by id. bind looks each one up in a fixed order and stops at the first absent
 * view, throwing with its resource name; only when every lookup succeeds is the binding built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

/**
 * {@link ViewBinding} for the permission warning layout.
 * Holds views: close button, title, permission image, warning list, underline.
 */
public final class PermissionWarningBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final ImageView permissionImg;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final View underline;

    @NonNull
    public final RecyclerView warningList;

    private PermissionWarningBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageButton closeButton,
            @NonNull ImageView permissionImg,
            @NonNull TextView textTitle,
            @NonNull View underline,
            @NonNull RecyclerView warninglist) {
        this.root = rootView;
        this.closeButton = closeButton;
        this.permissionImg = permissionImg;
        this.textTitle = textTitle;
        this.underline = underline;
        this.warningList = warninglist;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PermissionWarningBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PermissionWarningBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return the layout root that bind needs rather than the
        // parent, while parent still supplies layout params. When attachToParent is true, parent
        // must be non-null or addView throws.
        View root = inflater.inflate(R.layout.permission_warning, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PermissionWarningBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that, after a failed lookup, it identifies the
        // view that was missing.
        int id;
        id = R.id.close_button;
        ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
        if (closeBtn != null) {
            id = R.id.permission_img;
            ImageView imgPermission = ViewBindings.findChildViewById(rootView, id);
            if (imgPermission != null) {
                id = R.id.text_title;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.underline;
                    View underlineView = ViewBindings.findChildViewById(rootView, id);
                    if (underlineView != null) {
                        id = R.id.warninglist;
                        // If this last lookup fails, the throw below reports R.id.warninglist,
                        // since id was set to it just before.
                        RecyclerView warningsList = ViewBindings.findChildViewById(rootView, id);
                        if (warningsList != null) {
                            // The root cast comes last, so a root that is not a ConstraintLayout
                            // but has all children present fails with ClassCastException rather
                            // than the missing-view error.
                            return new PermissionWarningBinding((ConstraintLayout) rootView, closeBtn, imgPermission, titleText, underlineView, warningsList);
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the message; for
        // example, with the close button present but no image, id is R.id.permission_img and that
        // name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
