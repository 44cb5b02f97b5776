/*
 * Binds the permission_list layout. It collects eleven child views under a ConstraintLayout root:
 * two close buttons, enable and remove buttons, a disabled-state container, a list, four text
 * views and a top divider. Every inflate path ends in bind, which looks the children up one at a
 * time in a nested chain and constructs the binding only when each one is present. A missing child
 * stops the chain at that step, and bind throws, naming that child's id. All fields are final, so
 * a built binding keeps the same view instances for its lifetime.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class PermissionListBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. This is the exact view handed to bind, cast to
     * ConstraintLayout.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final ImageButton closeButton;

    @androidx.annotation.NonNull
    public final ImageButton closeDisabledButton;

    @androidx.annotation.NonNull
    public final MaterialButton enableButton;

    @androidx.annotation.NonNull
    public final MaterialButton removeButton;

    /**
     * A child ConstraintLayout separate from root. bind casts the layout_disabled lookup, so a
     * view of another type there throws ClassCastException.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout disabledLayout;

    @androidx.annotation.NonNull
    public final RecyclerView recyclerView;

    @androidx.annotation.NonNull
    public final TextView descriptionText;

    @androidx.annotation.NonNull
    public final TextView emptyText;

    @androidx.annotation.NonNull
    public final TextView enableText;

    @androidx.annotation.NonNull
    public final TextView titleText;

    /**
     * Typed as a plain View because bind takes the view_line_top result without a cast, so any
     * view type with that id is accepted.
     */
    @androidx.annotation.NonNull
    public final View lineTopView;

    /**
     * Private. It stores its arguments without checks, because bind calls it only after every
     * lookup returned non-null, in the same order the lookups ran.
     */
    private PermissionListBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull ImageButton btnClose,
            @androidx.annotation.NonNull ImageButton btnCloseDisabled,
            @androidx.annotation.NonNull MaterialButton btnEnable,
            @androidx.annotation.NonNull MaterialButton btnRemove,
            @androidx.annotation.NonNull ConstraintLayout layoutDisabled,
            @androidx.annotation.NonNull RecyclerView recycler,
            @androidx.annotation.NonNull TextView textDes,
            @androidx.annotation.NonNull TextView textEmpty,
            @androidx.annotation.NonNull TextView textEnable,
            @androidx.annotation.NonNull TextView textTitle,
            @androidx.annotation.NonNull View viewLineTop
    ) {
        root = rootView;
        closeButton = btnClose;
        closeDisabledButton = btnCloseDisabled;
        enableButton = btnEnable;
        removeButton = btnRemove;
        disabledLayout = layoutDisabled;
        recyclerView = recycler;
        descriptionText = textDes;
        emptyText = textEmpty;
        enableText = textEnable;
        titleText = textTitle;
        lineTopView = viewLineTop;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static PermissionListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PermissionListBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so inflate returns this layout's own root. Passing true would
        // return parent instead, and the casts in bind would then be applied to the wrong view.
        View view = inflater.inflate(R.layout.permission_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static PermissionListBinding bind(@androidx.annotation.NonNull View rootView) {
        // The lookup order is btn_close, btn_close_disabled, btn_enable, btn_remove,
        // layout_disabled, recycler, text_des, text_empty, text_enable, text_title, view_line_top.
        // id tracks the current step: if only recycler is absent, the chain stops there and id
        // still equals the recycler id.
        int id = R.id.btn_close;
        ImageButton btnClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (btnClose != null) {
            id = R.id.btn_close_disabled;
            ImageButton btnCloseDisabled = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (btnCloseDisabled != null) {
                id = R.id.btn_enable;
                MaterialButton btnEnable = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                if (btnEnable != null) {
                    id = R.id.btn_remove;
                    MaterialButton btnRemove = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                    if (btnRemove != null) {
                        id = R.id.layout_disabled;
                        ConstraintLayout disabledView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (disabledView != null) {
                            id = R.id.recycler;
                            RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (recycler != null) {
                                id = R.id.text_des;
                                TextView textDes = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textDes != null) {
                                    id = R.id.text_empty;
                                    TextView textEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (textEmpty != null) {
                                        id = R.id.text_enable;
                                        TextView textEnable = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textEnable != null) {
                                            id = R.id.text_title;
                                            TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textTitle != null) {
                                                id = R.id.view_line_top;
                                                // This is the only lookup with no cast, matching the
                                                // plain View type of lineTopView.
                                                View lineTopView = ViewBindings.findChildViewById(rootView, id);
                                                if (lineTopView != null) {
                                                    return new PermissionListBinding((ConstraintLayout) rootView, btnClose,
                                                            btnCloseDisabled, btnEnable, btnRemove, disabledView, recycler,
                                                            textDes, textEmpty, textEnable, textTitle, lineTopView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached after the first null lookup. The message carries the full resource name of that
        // id; for example, with only text_empty absent it names text_empty, even though later
        // views exist.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
