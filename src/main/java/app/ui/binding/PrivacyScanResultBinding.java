/*
 * Holds typed references to the twenty-six child views of R.layout.privacy_scan_result_layout plus
 * its ConstraintLayout root. Both inflate overloads build the tree and pass its root to bind. bind
 * fetches each child by ID in a fixed order, stops at the first absent one and throws with that
 * ID's resource name. The private constructor is reached only from bind after every lookup
 * succeeds, so no field of a built instance is null. Four fields use classes from the privacy scan
 * view package, so the layout must declare those classes at their IDs, or the generic lookup's
 * assignment throws ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.privacyscan.view.PrivacyScanResultFilterBarView;
import com.telsarix.v3mobilesecurity.privacyscan.view.PrivacyScanResultToolbarView;
import com.telsarix.v3mobilesecurity.privacyscan.view.PrivacyScanResultTypeBarView;

/**
 * Immutable once built: every field is final and assigned once in the constructor, and getRoot
 * returns the same root that was given to bind.
 */
public final class PrivacyScanResultBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot. bind casts the supplied view to
     * ConstraintLayout, so a layout whose root is another class fails there with
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from R.id.body_layout, the first ID bind checks; if it is absent, no other lookup runs
     * and the error names body_layout.
     */
    @NonNull
    public final ConstraintLayout bodyLayout;

    @NonNull
    public final ConstraintLayout bottomBar;

    /**
     * Typed as plain View, like emptyViewIcon, hideButtonIcon, removeButtonIcon,
     * smsRealtimeGuideIcon and smsRealtimeGuideXButton, so any view class at this ID passes the
     * cast in bind.
     */
    @NonNull
    public final View buttonDivider;

    @NonNull
    public final ConstraintLayout emptyView;

    @NonNull
    public final View emptyViewIcon;

    @NonNull
    public final TextView emptyViewText;

    /**
     * Declared with a custom view class; the layout must create this class, or a subclass, at
     * R.id.filter_bar for bind's assignment to succeed.
     */
    @NonNull
    public final PrivacyScanResultFilterBarView filterBar;

    @NonNull
    public final ConstraintLayout hideButton;

    @NonNull
    public final View hideButtonIcon;

    @NonNull
    public final TextView hideButtonText;

    /**
     * One of two RecyclerViews: this one comes from R.id.image_recycler_view and smsRecyclerView
     * from R.id.sms_recycler_view. Since both share a type, swapping them in the constructor call
     * would compile unnoticed.
     */
    @NonNull
    public final RecyclerView imageRecyclerView;

    @NonNull
    public final ConstraintLayout removeButton;

    @NonNull
    public final View removeButtonIcon;

    @NonNull
    public final TextView removeButtonText;

    @NonNull
    public final ConstraintLayout smsMessageBox;

    /**
     * Typed as AppCompatTextView, narrower than the TextView used for the other labels, so the
     * view at R.id.sms_message_box_text must be that class or a subclass.
     */
    @NonNull
    public final AppCompatTextView smsMessageBoxText;

    @NonNull
    public final ConstraintLayout smsRealtimeGuide;

    @NonNull
    public final Button smsRealtimeGuideButton;

    @NonNull
    public final View smsRealtimeGuideIcon;

    @NonNull
    public final TextView smsRealtimeGuideText;

    @NonNull
    public final View smsRealtimeGuideXButton;

    @NonNull
    public final RecyclerView smsRecyclerView;

    /**
     * Bound from R.id.toolbar. ReportBinding2 uses the same ID name for an androidx Toolbar, but
     * in this layout the view must be the custom toolbar class.
     */
    @NonNull
    public final PrivacyScanResultToolbarView toolbar;

    @NonNull
    public final ConstraintLayout typeBar;

    /**
     * typeBarImageButton and typeBarNotiButton are two instances of the same custom class, told
     * apart only by their IDs, type_bar_image_button and type_bar_noti_button. They are the last
     * two lookups in bind.
     */
    @NonNull
    public final PrivacyScanResultTypeBarView typeBarImageButton;

    @NonNull
    public final PrivacyScanResultTypeBarView typeBarNotiButton;

    /**
     * Parameters follow bind's lookup order, which is alphabetical by ID name. Eight
     * ConstraintLayout and six View parameters share types, so keep the call in bind aligned with
     * this order when adding or removing a view.
     */
    private PrivacyScanResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bodyLayout, @NonNull ConstraintLayout bottomBar,
            @NonNull View buttonDivider, @NonNull ConstraintLayout emptyView,
            @NonNull View emptyViewIcon, @NonNull TextView emptyViewText,
            @NonNull PrivacyScanResultFilterBarView filterBar,
            @NonNull ConstraintLayout hideButton, @NonNull View hideButtonIcon,
            @NonNull TextView hideButtonText, @NonNull RecyclerView imageRecyclerView,
            @NonNull ConstraintLayout removeButton, @NonNull View removeButtonIcon,
            @NonNull TextView removeButtonText,
            @NonNull ConstraintLayout smsMessageBox,
            @NonNull AppCompatTextView smsMessageBoxText,
            @NonNull ConstraintLayout smsRealtimeGuide,
            @NonNull Button smsRealtimeGuideButton, @NonNull View smsRealtimeGuideIcon,
            @NonNull TextView smsRealtimeGuideText,
            @NonNull View smsRealtimeGuideXButton, @NonNull RecyclerView smsRecyclerView,
            @NonNull PrivacyScanResultToolbarView toolbar,
            @NonNull ConstraintLayout typeBar,
            @NonNull PrivacyScanResultTypeBarView typeBarImageButton,
            @NonNull PrivacyScanResultTypeBarView typeBarNotiButton) {
        // Only copies references; no view is configured here, so text, visibility and other state
        // stay as inflation produced them.
        this.rootView = rootView;
        this.bodyLayout = bodyLayout;
        this.bottomBar = bottomBar;
        this.buttonDivider = buttonDivider;
        this.emptyView = emptyView;
        this.emptyViewIcon = emptyViewIcon;
        this.emptyViewText = emptyViewText;
        this.filterBar = filterBar;
        this.hideButton = hideButton;
        this.hideButtonIcon = hideButtonIcon;
        this.hideButtonText = hideButtonText;
        this.imageRecyclerView = imageRecyclerView;
        this.removeButton = removeButton;
        this.removeButtonIcon = removeButtonIcon;
        this.removeButtonText = removeButtonText;
        this.smsMessageBox = smsMessageBox;
        this.smsMessageBoxText = smsMessageBoxText;
        this.smsRealtimeGuide = smsRealtimeGuide;
        this.smsRealtimeGuideButton = smsRealtimeGuideButton;
        this.smsRealtimeGuideIcon = smsRealtimeGuideIcon;
        this.smsRealtimeGuideText = smsRealtimeGuideText;
        this.smsRealtimeGuideXButton = smsRealtimeGuideXButton;
        this.smsRecyclerView = smsRecyclerView;
        this.toolbar = toolbar;
        this.typeBar = typeBar;
        this.typeBarImageButton = typeBarImageButton;
        this.typeBarNotiButton = typeBarNotiButton;
    }

    /**
     * Returns the view passed to bind. For an inflate call, that is the freshly inflated root,
     * which is attached to parent only when attachToParent was true.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrivacyScanResultBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so at the throw it names the first ID in the chain
        // whose view was not found. For example, with both hide_button_text and sms_recycler_view
        // missing, only hide_button_text is reported, because the chain stops there.
        int id;
        id = R.id.body_layout;
        // findChildViewById searches the views beneath rootView, not rootView itself. The result
        // is cast to the declared local type on assignment, so a view of the wrong class throws
        // ClassCastException rather than yielding null.
        ConstraintLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
        if (bodyLayout != null) {
            id = R.id.bottom_bar;
            ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar != null) {
                id = R.id.button_divider;
                View buttonDivider = ViewBindings.findChildViewById(rootView, id);
                if (buttonDivider != null) {
                    id = R.id.empty_view;
                    ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
                    if (emptyView != null) {
                        id = R.id.empty_view_icon;
                        View emptyViewIcon = ViewBindings.findChildViewById(rootView, id);
                        if (emptyViewIcon != null) {
                            id = R.id.empty_view_text;
                            TextView emptyViewText = ViewBindings.findChildViewById(rootView, id);
                            if (emptyViewText != null) {
                                id = R.id.filter_bar;
                                PrivacyScanResultFilterBarView filterBar = ViewBindings.findChildViewById(rootView, id);
                                if (filterBar != null) {
                                    id = R.id.hide_button;
                                    ConstraintLayout hideButton = ViewBindings.findChildViewById(rootView, id);
                                    if (hideButton != null) {
                                        id = R.id.hide_button_icon;
                                        View hideButtonIcon = ViewBindings.findChildViewById(rootView, id);
                                        if (hideButtonIcon != null) {
                                            id = R.id.hide_button_text;
                                            TextView hideButtonText = ViewBindings.findChildViewById(rootView, id);
                                            if (hideButtonText != null) {
                                                id = R.id.image_recycler_view;
                                                RecyclerView imageRecyclerView = ViewBindings.findChildViewById(rootView, id);
                                                if (imageRecyclerView != null) {
                                                    id = R.id.remove_button;
                                                    ConstraintLayout removeButton = ViewBindings.findChildViewById(rootView, id);
                                                    if (removeButton != null) {
                                                        id = R.id.remove_button_icon;
                                                        View removeButtonIcon = ViewBindings.findChildViewById(rootView, id);
                                                        if (removeButtonIcon != null) {
                                                            id = R.id.remove_button_text;
                                                            TextView removeButtonText = ViewBindings.findChildViewById(rootView, id);
                                                            if (removeButtonText != null) {
                                                                id = R.id.sms_message_box;
                                                                ConstraintLayout smsMessageBox = ViewBindings.findChildViewById(rootView, id);
                                                                if (smsMessageBox != null) {
                                                                    id = R.id.sms_message_box_text;
                                                                    AppCompatTextView smsMessageBoxText = ViewBindings.findChildViewById(rootView, id);
                                                                    if (smsMessageBoxText != null) {
                                                                        id = R.id.sms_realtime_guide;
                                                                        ConstraintLayout smsRealtimeGuide = ViewBindings.findChildViewById(rootView, id);
                                                                        if (smsRealtimeGuide != null) {
                                                                            id = R.id.sms_realtime_guide_button;
                                                                            Button smsRealtimeGuideButton = ViewBindings.findChildViewById(rootView, id);
                                                                            if (smsRealtimeGuideButton != null) {
                                                                                id = R.id.sms_realtime_guide_icon;
                                                                                View smsRealtimeGuideIcon = ViewBindings.findChildViewById(rootView, id);
                                                                                if (smsRealtimeGuideIcon != null) {
                                                                                    id = R.id.sms_realtime_guide_text;
                                                                                    TextView smsRealtimeGuideText = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (smsRealtimeGuideText != null) {
                                                                                        id = R.id.sms_realtime_guide_x_button;
                                                                                        View smsRealtimeGuideXButton = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (smsRealtimeGuideXButton != null) {
                                                                                            id = R.id.sms_recycler_view;
                                                                                            RecyclerView smsRecyclerView = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (smsRecyclerView != null) {
                                                                                                id = R.id.toolbar;
                                                                                                PrivacyScanResultToolbarView toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (toolbar != null) {
                                                                                                    id = R.id.type_bar;
                                                                                                    ConstraintLayout typeBar = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (typeBar != null) {
                                                                                                        id = R.id.type_bar_image_button;
                                                                                                        PrivacyScanResultTypeBarView typeBarImageButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (typeBarImageButton != null) {
                                                                                                            id = R.id.type_bar_noti_button;
                                                                                                            PrivacyScanResultTypeBarView typeBarNotiButton = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (typeBarNotiButton != null) {
                                                                                                                // Reached only when all twenty-six lookups returned
                                                                                                                // a view. The root cast runs here, after the
                                                                                                                // lookups, so a missing child is reported before any
                                                                                                                // problem with the root's class.
                                                                                                                return new PrivacyScanResultBinding((ConstraintLayout) rootView,
                                                                                                                        bodyLayout,
                                                                                                                        bottomBar, buttonDivider, emptyView, emptyViewIcon,
                                                                                                                        emptyViewText, filterBar, hideButton, hideButtonIcon,
                                                                                                                        hideButtonText, imageRecyclerView, removeButton,
                                                                                                                        removeButtonIcon, removeButtonText, smsMessageBox,
                                                                                                                        smsMessageBoxText, smsRealtimeGuide, smsRealtimeGuideButton,
                                                                                                                        smsRealtimeGuideIcon, smsRealtimeGuideText,
                                                                                                                        smsRealtimeGuideXButton, smsRecyclerView, toolbar, typeBar,
                                                                                                                        typeBarImageButton, typeBarNotiButton);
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
                }
            }
        }
        // Reached by falling out of the nested ifs; id still holds the failing ID, which
        // getResourceName expands to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PrivacyScanResultBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from XML are not turned into layout params
        // on the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivacyScanResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layout = R.layout.privacy_scan_result_layout;
        // attachToRoot is false so that inflate returns the layout root itself, which bind needs;
        // parent only supplies layout params. When attachToParent is true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any addView, so if a child ID is missing, the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }
}
