/*
 * Wraps the filter bar layout. inflate creates the view tree, bind looks up eight required views
 * by ID in a fixed order, and the constructor stores them with the root as public final fields.
 * Binding fails at once with an exception naming the first ID not found. A layout edit that
 * removes or renames any of these views therefore breaks every caller at bind time rather than
 * later, when the view is used.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class FilterBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Kept as a plain View, so no cast is applied and the layout may declare any view type for
     * this ID.
     */
    @NonNull
    public final View filterArrowIcon;

    @NonNull
    public final TextView filterBarDescriptionText;

    @NonNull
    public final Button filterButton;

    /**
     * A nested container looked up by its own ID, separate from the root held in rootView.
     */
    @NonNull
    public final ConstraintLayout filterContainer;

    @NonNull
    public final Button filterSelectionButton;

    @NonNull
    public final TextView filterSelectionText;

    @NonNull
    public final TextView filterText;

    @NonNull
    public final View topDivider;

    private FilterBarBinding(@NonNull ConstraintLayout rootView, @NonNull View filterArrowIcon, @NonNull TextView filterBarDescriptionText, @NonNull Button filterButton, @NonNull ConstraintLayout filterContainer, @NonNull Button filterSelectionButton, @NonNull TextView filterSelectionText, @NonNull TextView filterText, @NonNull View topDivider) {
        this.rootView = rootView;
        this.filterArrowIcon = filterArrowIcon;
        this.filterBarDescriptionText = filterBarDescriptionText;
        this.filterButton = filterButton;
        this.filterContainer = filterContainer;
        this.filterSelectionButton = filterSelectionButton;
        this.filterSelectionText = filterSelectionText;
        this.filterText = filterText;
        this.topDivider = topDivider;
    }

    @NonNull
    public static FilterBarBinding bind(@NonNull View rootView) {
        // Tracks the most recent ID tried. Each nested check overwrites it before its lookup, so
        // on failure it holds the first ID whose view was missing. Example: if filter_button is
        // absent, the first two lookups succeed, id is then set to filter_button, the lookup
        // returns null, and control drops straight to the exception with that name.
        int id;
        id = R.id.filter_arrow_icon;
        View filterArrowIcon = ViewBindings.findChildViewById(rootView, id);
        if (filterArrowIcon != null) {
            id = R.id.filter_bar_description_text;
            TextView filterBarDescriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (filterBarDescriptionText != null) {
                id = R.id.filter_button;
                Button filterButton = (Button) ViewBindings.findChildViewById(rootView, id);
                if (filterButton != null) {
                    id = R.id.filter_container;
                    ConstraintLayout filterContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (filterContainer != null) {
                        id = R.id.filter_selection_button;
                        Button filterSelectionButton = (Button) ViewBindings.findChildViewById(rootView, id);
                        if (filterSelectionButton != null) {
                            id = R.id.filter_selection_text;
                            TextView filterSelectionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (filterSelectionText != null) {
                                id = R.id.filter_text;
                                TextView filterText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (filterText != null) {
                                    id = R.id.top_divider;
                                    View topDivider = ViewBindings.findChildViewById(rootView, id);
                                    if (topDivider != null) {
                                        // Each cast above, and this cast of the root, must match
                                        // the layout's actual view classes. Otherwise a
                                        // ClassCastException is thrown instead of the missing-view
                                        // exception.
                                        return new FilterBarBinding((ConstraintLayout) rootView, filterArrowIcon, filterBarDescriptionText, filterButton, filterContainer, filterSelectionButton, filterSelectionText, filterText, topDivider);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its full resource name for the message. It is
        // reached only when some lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FilterBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is given the parent only to produce layout parameters for the root. The
        // false flag keeps the root detached until the optional addView below.
        View root = inflater.inflate(R.layout.filter_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
