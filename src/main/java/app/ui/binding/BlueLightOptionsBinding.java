/*
 * Holds typed references to the views of the blue_light_options layout: three check-box views and
 * a title text under a ConstraintLayout root. Callers either use an inflate method, which always
 * ends in bind, or pass an already inflated root straight to bind. bind resolves each child by id
 * in a fixed order. It then either builds the holder or throws naming the first id it could not
 * find, so every public field is non-null once an instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.textview.MaterialTextView;

public final class BlueLightOptionsBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
     * cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View checkBoxFirst;

    @NonNull
    public final View checkBoxSecond;

    @NonNull
    public final View checkBoxThird;

    @NonNull
    public final MaterialTextView titleText;

    /**
     * Private, so bind is the only way to create an instance, and it calls this only after all
     * four lookups succeeded.
     */
    private BlueLightOptionsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull View blueLightCheckBox01,
        @NonNull View blueLightCheckBox02,
        @NonNull View blueLightCheckBox03,
        @NonNull MaterialTextView blueLightTitle
    ) {
        this.rootView = rootView;
        checkBoxFirst = blueLightCheckBox01;
        checkBoxSecond = blueLightCheckBox02;
        checkBoxThird = blueLightCheckBox03;
        titleText = blueLightTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BlueLightOptionsBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so it always holds the id being searched when a null
        // comes back; e.g. if both the first and second check boxes are found but the third is
        // not, id ends as blue_light_check_box_03 and the error names it.
        int id = R.id.blue_light_check_box_01;
        View blueLightCheckBox01 = ViewBindings.findChildViewById(rootView, id);
        View blueLightCheckBox02;
        View blueLightCheckBox03;
        MaterialTextView blueLightTitle;
        if (blueLightCheckBox01 != null) {
            id = R.id.blue_light_check_box_02;
            blueLightCheckBox02 = ViewBindings.findChildViewById(rootView, id);
            if (blueLightCheckBox02 != null) {
                id = R.id.blue_light_check_box_03;
                blueLightCheckBox03 = ViewBindings.findChildViewById(rootView, id);
                if (blueLightCheckBox03 != null) {
                    id = R.id.blue_light_title;
                    // The cast expects a MaterialTextView; a view of another class under this id
                    // throws ClassCastException rather than the missing-view error.
                    blueLightTitle = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
                    if (blueLightTitle != null) {
                        // The root must itself be a ConstraintLayout, or this cast throws.
                        return new BlueLightOptionsBinding(
                            (ConstraintLayout) rootView,
                            blueLightCheckBox01,
                            blueLightCheckBox02,
                            blueLightCheckBox03,
                            blueLightTitle
                        );
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its readable package:type/entry name for the message.
        String msg = "Missing required view with ID: ";
        msg = msg.concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(msg);
    }

    @NonNull
    public static BlueLightOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BlueLightOptionsBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflates with attachToRoot false even when a parent is given, so the parent still
        // supplies layout params while the returned view is the layout's own root rather than the
        // parent; attaching is then done by hand.
        View view = inflater.inflate(R.layout.blue_light_options, parent, false);
        // When attachToParent is true, parent must be non-null or addView throws.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
