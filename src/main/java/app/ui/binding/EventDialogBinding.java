/*
 * Holds typed references to the fifteen required views of the event dialog layout: four buttons,
 * two check boxes, a constraint Group, an icon, a progress bar, four text views and two plain
 * views. Callers either inflate the layout or pass an existing root to bind. bind looks up each
 * view by id in the same order the fields are declared and builds the binding only if every one is
 * found; otherwise it throws an exception naming the first missing id. The root is kept private
 * and exposed through getRoot, while the children are public final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;
import com.telsarix.v3mobilesecurity.R;

public final class EventDialogBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton btnAction;

    /**
     * btnClose is an ImageButton, unlike the three MaterialButton fields, so the view with this id
     * in the layout must be an ImageButton or bind's cast fails.
     */
    @NonNull
    public final ImageButton btnClose;

    @NonNull
    public final MaterialButton btnEvent;

    @NonNull
    public final MaterialButton btnInfo;

    @NonNull
    public final AppCompatCheckBox checkEvent;

    @NonNull
    public final AppCompatCheckBox checkInfo;

    /**
     * A ConstraintLayout Group is itself a View in the hierarchy, so bind finds it by id like any
     * other child.
     */
    @NonNull
    public final Group groupInfo;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView textDes01;

    @NonNull
    public final TextView textDes02;

    @NonNull
    public final TextView textInvisible;

    @NonNull
    public final TextView textTitle;

    /**
     * viewLine1 and viewLine2 are typed as plain View, so bind applies no cast to them and any
     * view class with these ids is accepted.
     */
    @NonNull
    public final View viewLine1;

    @NonNull
    public final View viewLine2;

    /**
     * Takes the root followed by the children in lookup order. bind, its only caller, passes only
     * views that were found.
     */
    private EventDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnAction,
            @NonNull ImageButton btnClose, @NonNull MaterialButton btnEvent,
            @NonNull MaterialButton btnInfo, @NonNull AppCompatCheckBox checkEvent,
            @NonNull AppCompatCheckBox checkInfo, @NonNull Group groupInfo,
            @NonNull ImageView imageIcon, @NonNull ProgressBar progress,
            @NonNull TextView textDes01, @NonNull TextView textDes02,
            @NonNull TextView textInvisible, @NonNull TextView textTitle,
            @NonNull View viewLine1, @NonNull View viewLine2) {
        this.root = rootView;
        this.btnAction = btnAction;
        this.btnClose = btnClose;
        this.btnEvent = btnEvent;
        this.btnInfo = btnInfo;
        this.checkEvent = checkEvent;
        this.checkInfo = checkInfo;
        this.groupInfo = groupInfo;
        this.imageIcon = imageIcon;
        this.progress = progress;
        this.textDes01 = textDes01;
        this.textDes02 = textDes02;
        this.textInvisible = textInvisible;
        this.textTitle = textTitle;
        this.viewLine1 = viewLine1;
        this.viewLine2 = viewLine2;
    }

    /**
     * Returns the exact view that bind received, cast to ConstraintLayout. This is the object a
     * caller adds to a container or shows.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static EventDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching. The caller must place getRoot in a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EventDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the inflater can build layout parameters. Attaching is done
        // explicitly below, and a null parent with attachToParent true makes addView throw a
        // NullPointerException.
        View root = inflater.inflate(R.layout.event_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EventDialogBinding bind(@NonNull View rootView) {
        // Lookups run in a fixed order and stop at the first null. For example, if progress and
        // textTitle were both absent, the chain would stop at progress, the ninth lookup. The
        // exception would name progress, and textTitle would never be checked.
        int id = R.id.btnAction;
        MaterialButton btnAction = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (btnAction != null) {
            id = R.id.btnClose;
            ImageButton btnClose = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnClose != null) {
                id = R.id.btnEvent;
                MaterialButton btnEvent = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (btnEvent != null) {
                    id = R.id.btnInfo;
                    MaterialButton btnInfo = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (btnInfo != null) {
                        id = R.id.checkEvent;
                        // A view with this id that is not an AppCompatCheckBox throws
                        // ClassCastException here, not the missing-view error. The same holds for
                        // every other cast in the chain.
                        AppCompatCheckBox checkEvent = (AppCompatCheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (checkEvent != null) {
                            id = R.id.checkInfo;
                            AppCompatCheckBox checkInfo = (AppCompatCheckBox) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (checkInfo != null) {
                                id = R.id.groupInfo;
                                // The search covers all descendants of the root's children, so
                                // nested views are found as well as direct children. The root
                                // itself is never matched.
                                Group groupInfo = (Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (groupInfo != null) {
                                    id = R.id.imageIcon;
                                    ImageView imageIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (imageIcon != null) {
                                        id = R.id.progress;
                                        ProgressBar progress = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                        if (progress != null) {
                                            id = R.id.textDes01;
                                            TextView textDes01 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                            if (textDes01 != null) {
                                                id = R.id.textDes02;
                                                TextView textDes02 = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                if (textDes02 != null) {
                                                    id = R.id.textInvisible;
                                                    TextView textInvisible = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                    if (textInvisible != null) {
                                                        id = R.id.textTitle;
                                                        TextView textTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                        if (textTitle != null) {
                                                            id = R.id.viewLine1;
                                                            // The generic lookup result is used as a plain View
                                                            // with no cast, so only absence, not the view's
                                                            // type, can fail here.
                                                            View viewLine1 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                            if (viewLine1 != null) {
                                                                id = R.id.viewLine2;
                                                                View viewLine2 = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                                                if (viewLine2 != null) {
                                                                    // All fifteen lookups have succeeded at this point.
                                                                    // The root is cast to ConstraintLayout only now, so
                                                                    // a root of another type fails with
                                                                    // ClassCastException after every child was found.
                                                                    return new EventDialogBinding((ConstraintLayout) rootView, btnAction,
                                                                            btnClose, btnEvent, btnInfo,
                                                                            checkEvent, checkInfo, groupInfo,
                                                                            imageIcon, progress, textDes01,
                                                                            textDes02, textInvisible,
                                                                            textTitle, viewLine1, viewLine2);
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
                    }
                }
            }
        }
        // Any failed lookup ends here with id holding the missing view's id. It is converted to
        // the full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
