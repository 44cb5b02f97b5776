package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainCardView;
import com.telsarix.v3mobilesecurity.ixrolix.ui.view.IxroLixMainMailChangeButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class IxroLixMainBinding implements ViewBinding {
    /**
     * The same object as layoutRoot; getRoot returns this one.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton bottomButton;

    @NonNull
    public final IxroLixMainCardView card;

    /**
     * A nested binding wrapping the card_skeleton child, not a view. The children inside the
     * skeleton are reached through this object rather than through fields of this class.
     */
    @NonNull
    public final SimpleConstraintBinding cardSkeleton;

    @NonNull
    public final IxroLixMainMailChangeButton changeEmailButton;

    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final View closeButton;

    @NonNull
    public final MaterialTextView emailChangeCountText;

    @NonNull
    public final MaterialTextView emailText;

    @NonNull
    public final FrameLayout layoutAdContainer;

    /**
     * Has no id lookup of its own. bind fills it with the root view itself, so it and getRoot
     * always refer to the same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout layoutRoot;

    @NonNull
    public final ImageView moreAlertIcon;

    @NonNull
    public final ConstraintLayout moreLayout;

    @NonNull
    public final MaterialTextView removeMailButton;

    @NonNull
    public final MaterialTextView searchCountText;

    @NonNull
    public final MaterialTextView titleText;

    @NonNull
    public final ConstraintLayout toolbar;

    /**
     * Argument order in bind must match this parameter list exactly. There are five
     * MaterialTextView parameters and four ConstraintLayout ones, so swapping two of the same type
     * would compile and silently mix up fields.
     */
    private IxroLixMainBinding(@NonNull ConstraintLayout rootView,
                               @NonNull MaterialButton bottomButton,
                               @NonNull IxroLixMainCardView card,
                               @NonNull SimpleConstraintBinding cardSkeleton,
                               @NonNull IxroLixMainMailChangeButton changeEmailButton,
                               @NonNull View closeButton,
                               @NonNull MaterialTextView emailChangeCountText,
                               @NonNull MaterialTextView emailText,
                               @NonNull FrameLayout layoutAdContainer,
                               @NonNull ConstraintLayout layoutRoot,
                               @NonNull ImageView moreAlertIcon,
                               @NonNull ConstraintLayout moreLayout,
                               @NonNull MaterialTextView removeMailButton,
                               @NonNull MaterialTextView searchCountText,
                               @NonNull MaterialTextView titleText,
                               @NonNull ConstraintLayout toolbar) {
        this.root = rootView;
        this.bottomButton = bottomButton;
        this.card = card;
        this.cardSkeleton = cardSkeleton;
        this.changeEmailButton = changeEmailButton;
        this.closeButton = closeButton;
        this.emailChangeCountText = emailChangeCountText;
        this.emailText = emailText;
        this.layoutAdContainer = layoutAdContainer;
        this.layoutRoot = layoutRoot;
        this.moreAlertIcon = moreAlertIcon;
        this.moreLayout = moreLayout;
        this.removeMailButton = removeMailButton;
        this.searchCountText = searchCountText;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IxroLixMainBinding bind(@NonNull View rootView) {
        // Any missing child view leaves the block and is reported by its resource name.
        int id;
        missingId: {
            // id is reassigned before every lookup so that, when one returns null, the exit below
            // reports exactly that id. For example, with bottom_button, card and card_skeleton
            // present but change_email_button absent, id equals R.id.change_email_button at the
            // break. findChildViewById searches the root's children and their descendants, not the
            // root itself.
            id = R.id.bottom_button;
            MaterialButton bottomButton = ViewBindings.findChildViewById(rootView, id);
            if (bottomButton != null) {
                id = R.id.card;
                IxroLixMainCardView card = ViewBindings.findChildViewById(rootView, id);
                if (card != null) {
                    id = R.id.card_skeleton;
                    View cardSkeleton = ViewBindings.findChildViewById(rootView, id);
                    if (cardSkeleton != null) {
                        // The nested bind runs as soon as card_skeleton is found, before
                        // change_email_button is searched. Anything SimpleConstraintBinding.bind
                        // throws passes out of this method unchanged, ahead of any check on later
                        // ids.
                        SimpleConstraintBinding binding_cardSkeleton = SimpleConstraintBinding.bind(cardSkeleton);
                        id = R.id.change_email_button;
                        IxroLixMainMailChangeButton changeEmailButton = ViewBindings.findChildViewById(rootView, id);
                        if (changeEmailButton != null) {
                            id = R.id.close_button;
                            View closeButton = ViewBindings.findChildViewById(rootView, id);
                            if (closeButton != null) {
                                id = R.id.email_change_count_text;
                                MaterialTextView emailChangeCountText = ViewBindings.findChildViewById(rootView, id);
                                if (emailChangeCountText != null) {
                                    id = R.id.email_text;
                                    MaterialTextView emailText = ViewBindings.findChildViewById(rootView, id);
                                    if (emailText != null) {
                                        id = R.id.layout_ad_container;
                                        FrameLayout layoutAdContainer = ViewBindings.findChildViewById(rootView, id);
                                        if (layoutAdContainer != null) {
                                            // The root is cast midway rather than after all
                                            // lookups. A root that is not a ConstraintLayout
                                            // throws ClassCastException once the first eight
                                            // lookups pass, even if a later id such as
                                            // more_alert_icon is missing.
                                            ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

                                            id = R.id.more_alert_icon;
                                            ImageView moreAlertIcon = ViewBindings.findChildViewById(rootView, id);
                                            if (moreAlertIcon != null) {
                                                id = R.id.more_layout;
                                                ConstraintLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (moreLayout != null) {
                                                    id = R.id.remove_mail_button;
                                                    MaterialTextView removeMailButton = ViewBindings.findChildViewById(rootView, id);
                                                    if (removeMailButton != null) {
                                                        id = R.id.search_count_text;
                                                        MaterialTextView searchCountText = ViewBindings.findChildViewById(rootView, id);
                                                        if (searchCountText != null) {
                                                            id = R.id.title_text;
                                                            MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
                                                            if (titleText != null) {
                                                                id = R.id.toolbar;
                                                                ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                if (toolbar != null) {
                                                                    // Both rootView casts give the same object, so root
                                                                    // and layoutRoot are identical. binding_cardSkeleton
                                                                    // is passed in place of the raw card_skeleton view.
                                                                    return new IxroLixMainBinding((ConstraintLayout) rootView,
                                                                            bottomButton, card, binding_cardSkeleton,
                                                                            changeEmailButton, closeButton,
                                                                            emailChangeCountText, emailText,
                                                                            layoutAdContainer, layoutRoot, moreAlertIcon,
                                                                            moreLayout, removeMailButton, searchCountText,
                                                                            titleText, toolbar);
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
            // Every failed null check falls through to this break, which leaves the block with id
            // set to the missing view.
            break missingId;
        }
        // getResourceName turns the int id into its full package:type/name form, for example
        // ending in id/change_email_button in the case traced above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IxroLixMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root receives no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IxroLixMainBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false. attaching happens through addView, which throws if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.dark_web_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
