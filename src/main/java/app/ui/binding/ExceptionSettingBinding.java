/*
 * Wraps an inflated exception_setting view tree in one object with twenty-four public final
 * fields. Twenty-three of them are views found by id beneath the root; mainLayout is the root
 * itself. The root is exposed through getRoot. Callers get an instance from inflate, which builds
 * the tree and then calls bind, or by calling bind directly on an existing tree. bind checks every
 * id in a fixed order and throws at the first one with no view, so a returned binding has every
 * field set. Nothing here changes a field after construction or reacts to user input.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.common.ListItemView;

/**
 * Implements ViewBinding so that code handling bindings in general can reach the tree through
 * getRoot alone.
 */
public final class ExceptionSettingBinding implements ViewBinding {
    /**
     * Holds the root given to bind, cast to ConstraintLayout; getRoot returns it, and mainLayout
     * refers to the same object.
     */
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as ListItemView, so bind fails with ClassCastException if the view under custom_item
     * has another type.
     */
    @androidx.annotation.NonNull
    public final ListItemView customItem;
    /**
     * The four RadioButton fields and radioGroup are each looked up separately under the root.
     * bind does not check that the buttons sit inside radioGroup, only that each id exists
     * somewhere beneath the root.
     */
    @androidx.annotation.NonNull
    public final RadioButton exceptCall;
    @androidx.annotation.NonNull
    public final RadioButton exceptContact;
    /**
     * Stored under the name exceptCustom, although both its constructor parameter and its layout
     * id are spelled cutsom.
     */
    @androidx.annotation.NonNull
    public final RadioButton exceptCustom;
    /**
     * bind requires all three Guideline ids to exist, even though this class only stores them.
     */
    @androidx.annotation.NonNull
    public final Guideline guideLeft;
    @androidx.annotation.NonNull
    public final Guideline guideMiddle;
    @androidx.annotation.NonNull
    public final Guideline guideRight;
    /**
     * Refers to the same object as rootView; bind takes it from the cast root rather than from an
     * id lookup.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout mainLayout;
    @androidx.annotation.NonNull
    public final RadioButton noExcept;
    @androidx.annotation.NonNull
    public final RadioGroup radioGroup;
    /**
     * bind checks the four description fields in order before any title field. If both text_des_02
     * and text_title_01 are missing, the error names text_des_02.
     */
    @androidx.annotation.NonNull
    public final TextView textDes01;
    @androidx.annotation.NonNull
    public final TextView textDes02;
    @androidx.annotation.NonNull
    public final TextView textDes03;
    @androidx.annotation.NonNull
    public final TextView textDes04;
    @androidx.annotation.NonNull
    public final TextView textTitle01;
    @androidx.annotation.NonNull
    public final TextView textTitle02;
    @androidx.annotation.NonNull
    public final TextView textTitle03;
    @androidx.annotation.NonNull
    public final TextView textTitle04;
    @androidx.annotation.NonNull
    public final Toolbar toolbar;
    @androidx.annotation.NonNull
    public final FrameLayout tooltipContainer;
    /**
     * Declared as plain View, so bind accepts any view type under these ids; callers needing a
     * subtype must cast.
     */
    @androidx.annotation.NonNull
    public final View viewExceptCall;
    @androidx.annotation.NonNull
    public final View viewExceptContact;
    @androidx.annotation.NonNull
    public final View viewExceptCustom;
    @androidx.annotation.NonNull
    public final View viewNoExcept;

    /**
     * Arguments are matched by position. Many of them share a type, such as eight TextViews and
     * four plain Views, so a swapped pair in the call from bind would still compile but store the
     * wrong views. The parameters exceptCutsom and viewExceptCutsom feed the fields exceptCustom
     * and viewExceptCustom.
     */
    private ExceptionSettingBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ListItemView customItem, @androidx.annotation.NonNull RadioButton exceptCall, @androidx.annotation.NonNull RadioButton exceptContact, @androidx.annotation.NonNull RadioButton exceptCutsom, @androidx.annotation.NonNull Guideline guideLeft, @androidx.annotation.NonNull Guideline guideMiddle, @androidx.annotation.NonNull Guideline guideRight, @androidx.annotation.NonNull ConstraintLayout mainLayout, @androidx.annotation.NonNull RadioButton noExcept, @androidx.annotation.NonNull RadioGroup radioGroup, @androidx.annotation.NonNull TextView textDes01, @androidx.annotation.NonNull TextView textDes02, @androidx.annotation.NonNull TextView textDes03, @androidx.annotation.NonNull TextView textDes04, @androidx.annotation.NonNull TextView textTitle01, @androidx.annotation.NonNull TextView textTitle02, @androidx.annotation.NonNull TextView textTitle03, @androidx.annotation.NonNull TextView textTitle04, @androidx.annotation.NonNull Toolbar toolbar, @androidx.annotation.NonNull FrameLayout tooltipContainer, @androidx.annotation.NonNull View viewExceptCall, @androidx.annotation.NonNull View viewExceptContact, @androidx.annotation.NonNull View viewExceptCutsom, @androidx.annotation.NonNull View viewNoExcept) {
        this.rootView = rootView;
        this.customItem = customItem;
        this.exceptCall = exceptCall;
        this.exceptContact = exceptContact;
        this.exceptCustom = exceptCutsom;
        this.guideLeft = guideLeft;
        this.guideMiddle = guideMiddle;
        this.guideRight = guideRight;
        this.mainLayout = mainLayout;
        this.noExcept = noExcept;
        this.radioGroup = radioGroup;
        this.textDes01 = textDes01;
        this.textDes02 = textDes02;
        this.textDes03 = textDes03;
        this.textDes04 = textDes04;
        this.textTitle01 = textTitle01;
        this.textTitle02 = textTitle02;
        this.textTitle03 = textTitle03;
        this.textTitle04 = textTitle04;
        this.toolbar = toolbar;
        this.tooltipContainer = tooltipContainer;
        this.viewExceptCall = viewExceptCall;
        this.viewExceptContact = viewExceptContact;
        this.viewExceptCustom = viewExceptCutsom;
        this.viewNoExcept = viewNoExcept;
    }

    /**
     * For a binding made by inflate, this is the inflated tree, which sits inside parent only when
     * attachToParent was true.
     */
    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): the root is built with no parent for layout params
     * and is not attached anywhere.
     */
    @androidx.annotation.NonNull
    public static ExceptionSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is given false for attaching, so parent only supplies layout params, and the
     * explicit addView does the attaching afterwards. With attachToParent true, parent must be
     * non-null, or addView is called on null and throws NullPointerException.
     */
    @androidx.annotation.NonNull
    public static ExceptionSettingBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.exception_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs twenty-three nested lookups, each inside the previous null check, plus the root cast.
     * The local id is set before every lookup, so when one returns null, control falls through to
     * the throw carrying exactly that id. Example: if everything through text_des_03 is found but
     * text_des_04 is missing, id equals R.id.text_des_04 when the exception is built.
     */
    @androidx.annotation.NonNull
    public static ExceptionSettingBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        id = R.id.custom_item;
        // The generic result is cast on assignment; a view of the wrong type under this id throws
        // ClassCastException here, not the missing-view exception.
        ListItemView customItem = ViewBindings.findChildViewById(rootView, id);
        if (customItem != null) {
            id = R.id.except_call;
            RadioButton exceptCall = ViewBindings.findChildViewById(rootView, id);
            if (exceptCall != null) {
                id = R.id.except_contact;
                RadioButton exceptContact = ViewBindings.findChildViewById(rootView, id);
                if (exceptContact != null) {
                    // The id constant keeps the except_cutsom spelling from the layout, while the
                    // local and field use exceptCustom. Renaming the id in the layout changes this
                    // constant's name.
                    id = R.id.except_cutsom;
                    RadioButton exceptCustom = ViewBindings.findChildViewById(rootView, id);
                    if (exceptCustom != null) {
                        id = R.id.guide_left;
                        Guideline guideLeft = ViewBindings.findChildViewById(rootView, id);
                        if (guideLeft != null) {
                            id = R.id.guide_middle;
                            Guideline guideMiddle = ViewBindings.findChildViewById(rootView, id);
                            if (guideMiddle != null) {
                                id = R.id.guide_right;
                                Guideline guideRight = ViewBindings.findChildViewById(rootView, id);
                                if (guideRight != null) {
                                    // The cast throws ClassCastException if the root is not a
                                    // ConstraintLayout. It runs only after the seven lookups above
                                    // have succeeded, so an earlier missing view is reported
                                    // first.
                                    ConstraintLayout mainLayout = (ConstraintLayout) rootView;

                                    id = R.id.no_except;
                                    RadioButton noExcept = ViewBindings.findChildViewById(rootView, id);
                                    if (noExcept != null) {
                                        id = R.id.radio_group;
                                        RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
                                        if (radioGroup != null) {
                                            id = R.id.text_des_01;
                                            TextView textDes01 = ViewBindings.findChildViewById(rootView, id);
                                            if (textDes01 != null) {
                                                id = R.id.text_des_02;
                                                TextView textDes02 = ViewBindings.findChildViewById(rootView, id);
                                                if (textDes02 != null) {
                                                    id = R.id.text_des_03;
                                                    TextView textDes03 = ViewBindings.findChildViewById(rootView, id);
                                                    if (textDes03 != null) {
                                                        id = R.id.text_des_04;
                                                        TextView textDes04 = ViewBindings.findChildViewById(rootView, id);
                                                        if (textDes04 != null) {
                                                            id = R.id.text_title_01;
                                                            TextView textTitle01 = ViewBindings.findChildViewById(rootView, id);
                                                            if (textTitle01 != null) {
                                                                id = R.id.text_title_02;
                                                                TextView textTitle02 = ViewBindings.findChildViewById(rootView, id);
                                                                if (textTitle02 != null) {
                                                                    id = R.id.text_title_03;
                                                                    TextView textTitle03 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (textTitle03 != null) {
                                                                        id = R.id.text_title_04;
                                                                        TextView textTitle04 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (textTitle04 != null) {
                                                                            // The view must be an androidx.appcompat Toolbar; a
                                                                            // view of another Toolbar class under this id fails
                                                                            // the cast here.
                                                                            id = R.id.toolbar;
                                                                            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                            if (toolbar != null) {
                                                                                id = R.id.tooltip_container;
                                                                                FrameLayout tooltipContainer = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tooltipContainer != null) {
                                                                                    id = R.id.view_except_call;
                                                                                    View viewExceptCall = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (viewExceptCall != null) {
                                                                                        id = R.id.view_except_contact;
                                                                                        View viewExceptContact = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (viewExceptContact != null) {
                                                                                            // Same spelling split as except_cutsom: the id reads
                                                                                            // cutsom, while the local is viewExceptCustom.
                                                                                            id = R.id.view_except_cutsom;
                                                                                            View viewExceptCustom = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (viewExceptCustom != null) {
                                                                                                id = R.id.view_no_except;
                                                                                                View viewNoExcept = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (viewNoExcept != null) {
                                                                                                    // The root is cast again for the rootView argument,
                                                                                                    // so rootView and mainLayout hold one object. The
                                                                                                    // argument order must follow the constructor's
                                                                                                    // parameter list exactly.
                                                                                                    return new ExceptionSettingBinding((ConstraintLayout) rootView, customItem,
                                                                                                            exceptCall, exceptContact, exceptCustom, guideLeft,
                                                                                                            guideMiddle, guideRight, mainLayout, noExcept,
                                                                                                            radioGroup, textDes01, textDes02, textDes03, textDes04,
                                                                                                            textTitle01, textTitle02, textTitle03, textTitle04,
                                                                                                            toolbar, tooltipContainer, viewExceptCall,
                                                                                                            viewExceptContact, viewExceptCustom, viewNoExcept);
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the int id into its full
        // resource name, so the message names the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
