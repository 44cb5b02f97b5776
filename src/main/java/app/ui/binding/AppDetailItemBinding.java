/*
 * Wraps one inflated appdetail_item layout in typed references to its eleven required child views,
 * so callers reach them without repeated lookups. Both inflate overloads end in bind, which
 * resolves every id once and either returns a fully filled instance or throws. After construction
 * the references never change. The root must be a ConstraintLayout and each child must match its
 * declared type, or a cast in bind fails.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.textview.MaterialTextView;

public final class AppDetailItemBinding implements androidx.viewbinding.ViewBinding {
    /**
     * The inflated top-level view returned by getRoot; it is the same object bind received, cast
     * to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView btnDel;

    @NonNull
    public final ImageView btnExec;

    @NonNull
    public final ImageView imageArrow;

    @NonNull
    public final ImageView imageCheck;

    @NonNull
    public final ImageView imageIcon;

    /**
     * Declared as MaterialTextView, so bind's cast requires that class or a subclass under
     * text_des; a plain TextView there throws ClassCastException.
     */
    @NonNull
    public final MaterialTextView textDes;

    @NonNull
    public final TextView textTime;

    @NonNull
    public final TextView textTitle;

    /**
     * A nested ConstraintLayout found by id below the root; it is a different object from the root
     * field.
     */
    @NonNull
    public final ConstraintLayout topLayout;

    /**
     * Kept as a plain View, so bind applies no cast and any view class is accepted under this id.
     */
    @NonNull
    public final View viewDesMarginEnd;

    @NonNull
    public final View viewDesMarginStart;

    /**
     * Private and called only from bind, whose checks are what make every field non-null.
     */
    private AppDetailItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnDel,
            @NonNull ImageView btnExec, @NonNull ImageView imageArrow,
            @NonNull ImageView imageCheck, @NonNull ImageView imageIcon,
            @NonNull MaterialTextView textDes, @NonNull TextView textTime,
            @NonNull TextView textTitle, @NonNull ConstraintLayout topLayout,
            @NonNull View viewDesMarginEnd, @NonNull View viewDesMarginStart) {
        this.root = root;
        this.btnDel = btnDel;
        this.btnExec = btnExec;
        this.imageArrow = imageArrow;
        this.imageCheck = imageCheck;
        this.imageIcon = imageIcon;
        this.textDes = textDes;
        this.textTime = textTime;
        this.textTitle = textTitle;
        this.topLayout = topLayout;
        this.viewDesMarginEnd = viewDesMarginEnd;
        this.viewDesMarginStart = viewDesMarginStart;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates without a parent, so the root gets no LayoutParams from a container until it is
     * added somewhere.
     */
    @NonNull
    public static AppDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, so it returns the inflated view rather than the
     * parent, and parent only supplies LayoutParams. Attaching is a separate addView, so passing
     * true requires a non-null parent.
     */
    @NonNull
    public static AppDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.appdetail_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required id below rootView in field order; the first id not found ends the
     * search.
     */
    @NonNull
    public static AppDetailItemBinding bind(@NonNull View rootView) {
        // Declared outside the block so that after a break it still holds the id whose lookup
        // failed.
        int id;
        // Leaving this labeled block by break skips the return and falls through to the exception.
        // For example, if btn_del and btn_exec are found but image_arrow is not, id equals
        // R.id.image_arrow at the break.
        missingId: {
            id = R.id.btn_del;
            ImageView btnDel = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnDel == null) {
                break missingId;
            }

            id = R.id.btn_exec;
            ImageView btnExec = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (btnExec == null) {
                break missingId;
            }

            id = R.id.image_arrow;
            ImageView imageArrow = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageArrow == null) {
                break missingId;
            }

            id = R.id.image_check;
            ImageView imageCheck = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageCheck == null) {
                break missingId;
            }

            id = R.id.image_icon;
            ImageView imageIcon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = R.id.text_des;
            MaterialTextView textDes = (MaterialTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textDes == null) {
                break missingId;
            }

            id = R.id.text_time;
            TextView textTime = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textTime == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.top_layout;
            ConstraintLayout topLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.view_des_margin_end;
            View viewDesMarginEnd = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewDesMarginEnd == null) {
                break missingId;
            }

            id = R.id.view_des_margin_start;
            View viewDesMarginStart = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewDesMarginStart == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeed; the root cast throws
            // ClassCastException if the layout root is not a ConstraintLayout.
            return new AppDetailItemBinding((ConstraintLayout) rootView, btnDel, btnExec, imageArrow, imageCheck, imageIcon, textDes, textTime, textTitle, topLayout, viewDesMarginEnd, viewDesMarginStart);
        }
        // getResourceName expands the numeric id to its full package:id/entry name, so the message
        // ends in something like id/image_arrow.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
