/*
 * Binds the privacyscan layout, whose root is a LinearLayout, to fourteen required child views.
 * These are five TextViews, five plain Views, two custom progress views, a ConstraintLayout under
 * the id toolbar, and a Button. inflate builds the tree and passes it to bind. bind resolves the
 * ids one after another and throws on the first one that is absent. Only then does the private
 * constructor store the references, so every public field is non-null once an instance exists.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.privacyscan.view.PrivacyScanProgressInteractionView;
import com.telsarix.v3mobilesecurity.privacyscan.view.PrivacyScanProgressView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrivacyScanBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView constPercentText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView detectedCountText;

    /**
     * Typed as a plain View because only the presence of empty_area0 is required. Callers reach no
     * subclass methods through this field without casting it.
     */
    @NonNull
    public final View emptyAreaFirst;

    @NonNull
    public final View emptyAreaSecond;

    /**
     * Bound to fake_status_bar_height and held as a plain View. Any view class at that id passes,
     * since bind does no cast.
     */
    @NonNull
    public final View statusBarSpacer;

    @NonNull
    public final View toolbarSpacer;

    @NonNull
    public final TextView percentText;

    /**
     * Custom view type. The cast in bind requires the element at progress_interaction_view to be
     * this class or a subclass of it.
     */
    @NonNull
    public final PrivacyScanProgressInteractionView progressInteraction;

    @NonNull
    public final PrivacyScanProgressView progressView;

    /**
     * This field is a ConstraintLayout, not a toolbar widget. toolbarArrow, toolbarButton and
     * toolbarText are looked up from rootView rather than from this field, so they are found
     * wherever they sit under the root.
     */
    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final View toolbarArrow;

    /**
     * Declared as android.widget.Button, so any Button subclass placed at toolbar_button satisfies
     * the cast in bind.
     */
    @NonNull
    public final Button toolbarButton;

    @NonNull
    public final TextView toolbarText;

    /**
     * The parameter order must match the call at the end of bind. Five parameters are TextView and
     * five are View, so swapping two of the same type still compiles but stores the wrong view in
     * a field.
     */
    private PrivacyScanBinding(@NonNull LinearLayout rootView, @NonNull TextView constPercentText, @NonNull TextView descriptionText,
                               @NonNull TextView detectedCountText, @NonNull View emptyAreaFirst, @NonNull View emptyAreaSecond, @NonNull View statusBarSpacer,
                               @NonNull View toolbarSpacer, @NonNull TextView percentText, @NonNull PrivacyScanProgressInteractionView progressInteraction,
                               @NonNull PrivacyScanProgressView progressView, @NonNull ConstraintLayout toolbar, @NonNull View toolbarArrow,
                               @NonNull Button toolbarButton, @NonNull TextView toolbarText) {
        this.root = rootView;
        this.constPercentText = constPercentText;
        this.descriptionText = descriptionText;
        this.detectedCountText = detectedCountText;
        this.emptyAreaFirst = emptyAreaFirst;
        this.emptyAreaSecond = emptyAreaSecond;
        this.statusBarSpacer = statusBarSpacer;
        this.toolbarSpacer = toolbarSpacer;
        this.percentText = percentText;
        this.progressInteraction = progressInteraction;
        this.progressView = progressView;
        this.toolbar = toolbar;
        this.toolbarArrow = toolbarArrow;
        this.toolbarButton = toolbarButton;
        this.toolbarText = toolbarText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout cast in bind, which is the same object inflate produced or the
        // caller passed to bind.
        return root;
    }

    @NonNull
    public static PrivacyScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivacyScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. The separate addView below does the attaching, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.privacyscan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrivacyScanBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in alphabetical id order, from const_percent_text to toolbar_text. When
        // several views are missing, the exception names the first in that order. For example,
        // with both percent_text and toolbar_text absent, the message names percent_text.
        id = R.id.const_percent_text;
        TextView constPercentText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (constPercentText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.description_text;
        TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (descriptionText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.detected_count_text;
        TextView detectedCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (detectedCountText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // empty_area0 and empty_area1 are bound to emptyAreaFirst and emptyAreaSecond, in that
        // order.
        id = R.id.empty_area0;
        View emptyAreaFirst = ViewBindings.findChildViewById(rootView, id);
        if (emptyAreaFirst == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.empty_area1;
        View emptyAreaSecond = ViewBindings.findChildViewById(rootView, id);
        if (emptyAreaSecond == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.fake_status_bar_height;
        View statusBarSpacer = ViewBindings.findChildViewById(rootView, id);
        if (statusBarSpacer == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.fake_tool_bar_height;
        View toolbarSpacer = ViewBindings.findChildViewById(rootView, id);
        if (toolbarSpacer == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.percent_text;
        TextView percentText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (percentText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.progress_interaction_view;
        // A view at this id that is not a PrivacyScanProgressInteractionView throws
        // ClassCastException, not the missing-view NullPointerException.
        PrivacyScanProgressInteractionView progressInteraction = (PrivacyScanProgressInteractionView) ViewBindings.findChildViewById(rootView, id);
        if (progressInteraction == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.progress_view;
        PrivacyScanProgressView progressView = (PrivacyScanProgressView) ViewBindings.findChildViewById(rootView, id);
        if (progressView == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.toolbar;
        ConstraintLayout toolbar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.toolbar_arrow;
        View toolbarArrow = ViewBindings.findChildViewById(rootView, id);
        if (toolbarArrow == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.toolbar_button;
        Button toolbarButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (toolbarButton == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        id = R.id.toolbar_text;
        TextView toolbarText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (toolbarText == null) {
            String name = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
        // All fourteen references are non-null at this point. The root must be a LinearLayout for
        // the cast to pass.
        return new PrivacyScanBinding((LinearLayout) rootView, constPercentText, descriptionText,
                                      detectedCountText, emptyAreaFirst, emptyAreaSecond, statusBarSpacer,
                                      toolbarSpacer, percentText, progressInteraction, progressView,
                                      toolbar, toolbarArrow, toolbarButton, toolbarText);
    }
}
