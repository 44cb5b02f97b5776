/*
 * Holds typed references to the views of the dark_web_main_card layout, several of them custom
 * view classes from the ixrolix.ui.view package. The inflate overloads inflate that layout and
 * hand it to bind. bind resolves nine child IDs in a fixed order and throws a NullPointerException
 * naming the first absent one. Most field names differ from the IDs they are read from, so bind is
 * the one place that ties each field to its view.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class IxroLixMainCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout cardButtonLayout;

    @NonNull
    public final MaterialTextView cardButtonTextView;

    /**
     * Read from R.id.cardButton, a MaterialButton, despite the holder-style field name.
     */
    @NonNull
    public final MaterialButton cardHolderView;

    @NonNull
    public final com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardCountView cardRiskCountView;

    @NonNull
    public final MaterialTextView descriptionDateTextView;

    @NonNull
    public final com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardDescriptionTextView descriptionTextView;

    /**
     * Read from R.id.stateIcon.
     */
    @NonNull
    public final com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardIconView iconView;

    /**
     * Read from R.id.subTitleText, not from an ID named after state; titleTextView comes from
     * R.id.titleText with the same type.
     */
    @NonNull
    public final com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardTitleTextView stateTextView;

    @NonNull
    public final com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardTitleTextView titleTextView;

    /**
     * Several parameters share a type: two MaterialTextViews and two
     * IxroLixMainCardTitleTextViews. Swapped arguments still compile, so order must match the new
     * call in bind.
     */
    private IxroLixMainCardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout buttonLayout,
            @NonNull MaterialTextView buttonText,
            @NonNull MaterialButton cardButton,
            @NonNull com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardCountView countPanel,
            @NonNull MaterialTextView dateText,
            @NonNull com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardDescriptionTextView descriptionText,
            @NonNull com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardIconView stateIcon,
            @NonNull com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardTitleTextView subTitleText,
            @NonNull com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardTitleTextView titleText
    ) {
        this.rootView = rootView;
        this.cardButtonLayout = buttonLayout;
        this.cardButtonTextView = buttonText;
        this.cardHolderView = cardButton;
        this.cardRiskCountView = countPanel;
        this.descriptionDateTextView = dateText;
        this.descriptionTextView = descriptionText;
        this.iconView = stateIcon;
        this.stateTextView = subTitleText;
        this.titleTextView = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IxroLixMainCardBinding bind(@NonNull View rootView) {
        // Tracks the ID of the current lookup so the error after a break reports exactly the first
        // missing view, e.g. dateText when buttonLayout, buttonText, cardButton and countPanel
        // were found but dateText was not.
        int id;
        missingId:
        {
            id = R.id.buttonLayout;
            // Each lookup searches below rootView and casts to the declared variable type, so a
            // view of another class under the ID throws ClassCastException instead of the
            // missing-ID error.
            ConstraintLayout cardButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardButtonLayout == null) {
                break missingId;
            }

            id = R.id.buttonText;
            MaterialTextView cardButtonTextView = ViewBindings.findChildViewById(rootView, id);
            if (cardButtonTextView == null) {
                break missingId;
            }

            id = R.id.cardButton;
            MaterialButton cardHolderView = ViewBindings.findChildViewById(rootView, id);
            if (cardHolderView == null) {
                break missingId;
            }

            id = R.id.countPanel;
            com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardCountView cardRiskCountView = ViewBindings.findChildViewById(rootView, id);
            if (cardRiskCountView == null) {
                break missingId;
            }

            id = R.id.dateText;
            MaterialTextView descriptionDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionDateTextView == null) {
                break missingId;
            }

            id = R.id.descriptionText;
            com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardDescriptionTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.stateIcon;
            com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardIconView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.subTitleText;
            // This and titleTextView share a type, so only the ID tells them apart; swapping
            // R.id.subTitleText and R.id.titleText would still compile.
            com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardTitleTextView stateTextView = ViewBindings.findChildViewById(rootView, id);
            if (stateTextView == null) {
                break missingId;
            }

            id = R.id.titleText;
            com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardTitleTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The root is cast only here, after all nine lookups succeed; a root that is not a
            // ConstraintLayout then throws ClassCastException.
            return new IxroLixMainCardBinding((ConstraintLayout) rootView, cardButtonLayout, cardButtonTextView, cardHolderView, cardRiskCountView, descriptionDateTextView, descriptionTextView, iconView, stateTextView, titleTextView);
        }
        // getResourceName gives a name of the form package:id/entry, which is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IxroLixMainCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IxroLixMainCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The layout resource is dark_web_main_card, not a name matching this class. parent only
        // supplies layout params; with attachToParent set to true it must be non-null or addView
        // throws NullPointerException.
        View view = inflater.inflate(R.layout.dark_web_main_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

}
