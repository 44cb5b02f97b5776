/*
 * Binds the similar_setting_popup layout: a ConstraintLayout holding a close button, high, low and
 * medium radio buttons, their RadioGroup, title and description texts, and a divider view. Both
 * inflate overloads lead into bind, which resolves the children in a fixed nested sequence and
 * builds the binding only when all eight are present. The child fields are public and final, while
 * the root stays private and is reached through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class SimilarSettingPopupBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout root;

    @androidx.annotation.NonNull
    public final AppCompatButton closeButton;

    /**
     * The three radio buttons are looked up from the root independently of radioGroup. bind does
     * not check that they are that group's children.
     */
    @androidx.annotation.NonNull
    public final AppCompatRadioButton highSimilarButton;

    @androidx.annotation.NonNull
    public final AppCompatRadioButton lowSimilarButton;

    @androidx.annotation.NonNull
    public final AppCompatRadioButton mediumSimilarButton;

    /**
     * Held alongside the individual buttons, so callers can work with the group as a whole or with
     * each button directly.
     */
    @androidx.annotation.NonNull
    public final RadioGroup radioGroup;

    @androidx.annotation.NonNull
    public final TextView descriptionText;

    @androidx.annotation.NonNull
    public final TextView titleText;

    /**
     * Typed as a plain View because bind takes the view lookup without a cast, so any view type
     * with that id is accepted.
     */
    @androidx.annotation.NonNull
    public final View lineView;

    /**
     * Private. Its parameters follow the order bind resolves them in: high, low, then medium. Any
     * new call must keep that order, because the three radio button parameters share one type and
     * a swap would not fail to compile.
     */
    private SimilarSettingPopupBinding(
            @androidx.annotation.NonNull ConstraintLayout rootView,
            @androidx.annotation.NonNull AppCompatButton btnOptionClose,
            @androidx.annotation.NonNull AppCompatRadioButton btnSimilarHigh,
            @androidx.annotation.NonNull AppCompatRadioButton btnSimilarLow,
            @androidx.annotation.NonNull AppCompatRadioButton btnSimilarMedium,
            @androidx.annotation.NonNull RadioGroup radioGroup,
            @androidx.annotation.NonNull TextView textSimilarSettingPopupDescritpion,
            @androidx.annotation.NonNull TextView textSimilarSettingPopupTitle,
            @androidx.annotation.NonNull View view
    ) {
        root = rootView;
        closeButton = btnOptionClose;
        highSimilarButton = btnSimilarHigh;
        lowSimilarButton = btnSimilarLow;
        mediumSimilarButton = btnSimilarMedium;
        // this is required because the parameter shadows the field of the same name; without it,
        // the field would stay unassigned and the final field would not compile.
        this.radioGroup = radioGroup;
        descriptionText = textSimilarSettingPopupDescritpion;
        titleText = textSimilarSettingPopupTitle;
        lineView = view;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static SimilarSettingPopupBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static SimilarSettingPopupBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that inflate returns the popup's own root for bind. When
        // attachToParent is true, the view is added to parent afterwards.
        View view = inflater.inflate(R.layout.similar_setting_popup, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @androidx.annotation.NonNull
    public static SimilarSettingPopupBinding bind(@androidx.annotation.NonNull View rootView) {
        // The lookup order is btn_option_close, btn_similar_high, btn_similar_low,
        // btn_similar_medium, radio_group, then the description, title and view ids. id always
        // holds the step in progress, so the first absent view decides the error message.
        int id = R.id.btn_option_close;
        AppCompatButton btnOptionClose = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (btnOptionClose != null) {
            id = R.id.btn_similar_high;
            AppCompatRadioButton btnSimilarHigh = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSimilarHigh != null) {
                id = R.id.btn_similar_low;
                AppCompatRadioButton btnSimilarLow = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
                if (btnSimilarLow != null) {
                    id = R.id.btn_similar_medium;
                    AppCompatRadioButton btnSimilarMedium = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, id);
                    if (btnSimilarMedium != null) {
                        id = R.id.radio_group;
                        RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
                        if (radioGroup != null) {
                            id = R.id.text_similar_setting_popup_descritpion;
                            TextView textSimilarSettingPopupDescritpion = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textSimilarSettingPopupDescritpion != null) {
                                id = R.id.text_similar_setting_popup_title;
                                TextView textSimilarSettingPopupTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (textSimilarSettingPopupTitle != null) {
                                    id = R.id.view;
                                    // The view id result is kept uncast, so its type is not
                                    // checked here.
                                    View view = ViewBindings.findChildViewById(rootView, id);
                                    if (view != null) {
                                        return new SimilarSettingPopupBinding((ConstraintLayout) rootView, btnOptionClose,
                                                btnSimilarHigh, btnSimilarLow, btnSimilarMedium, radioGroup,
                                                textSimilarSettingPopupDescritpion, textSimilarSettingPopupTitle, view);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. For example, if just radio_group is missing,
        // id still equals that id, and its resource name appears in the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
