/*
 * Gives typed access to the fifteen views of the subscription_card layout. These are a toolbar and
 * title, an icon, a background view, two matching blocks of layout, title, description and button,
 * and a progress bar with a group. inflate and inflateWithParent build the view tree and pass its
 * root to bind. bind finds fourteen children by ID in a fixed order, throws on the first one
 * missing, and reuses the root itself as baseLayout. The object only holds references, so callers
 * read and change the views through these fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public final class SubscriptionCardBinding implements ViewBinding {
    /**
     * This is the same object as baseLayout, since bind takes both from the view it receives.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Not looked up by ID. It is the root view cast to ConstraintLayout, so it equals getRoot().
     */
    @NonNull
    public final ConstraintLayout baseLayout;

    /**
     * Typed as a plain View because bind stores the lookup without a cast, so only View methods
     * are available on it.
     */
    @NonNull
    public final View backgroundView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ConstraintLayout itemLayout;

    @NonNull
    public final MaterialButton itemButton;

    @NonNull
    public final TextView itemTitle;

    @NonNull
    public final TextView itemDescription;

    /**
     * A ConstraintLayout Group is a helper, not a drawn view. Setting its visibility applies to
     * the views it references, which the layout defines.
     */
    @NonNull
    public final Group loadingGroup;

    @NonNull
    public final ProgressBar progressCircular;

    @NonNull
    public final ConstraintLayout subsLayout;

    @NonNull
    public final MaterialButton subsButton;

    @NonNull
    public final TextView subsTitle;

    @NonNull
    public final TextView subsDescription;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters take the layout ID names in alphabetical order, and each is stored under a
     * different field name; for example, textDesItem becomes itemDescription and textTitleItem
     * becomes itemTitle. Reordering here or at the call in bind would swap views of the same type
     * without any compile error.
     */
    private SubscriptionCardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnItem,
            @NonNull MaterialButton btnSubs,
            @NonNull Group groupLoading,
            @NonNull ImageView imageIcon,
            @NonNull ConstraintLayout layoutBase,
            @NonNull ConstraintLayout layoutItem,
            @NonNull ConstraintLayout layoutSubs,
            @NonNull ProgressBar progressCircular,
            @NonNull TextView textDesItem,
            @NonNull TextView textDesSubs,
            @NonNull TextView textTitle,
            @NonNull TextView textTitleItem,
            @NonNull TextView textTitleSubs,
            @NonNull Toolbar toolbar,
            @NonNull View viewBackground
    ) {
        root = rootView;
        this.itemButton = btnItem;
        this.subsButton = btnSubs;
        this.loadingGroup = groupLoading;
        this.iconImage = imageIcon;
        this.baseLayout = layoutBase;
        this.itemLayout = layoutItem;
        this.subsLayout = layoutSubs;
        this.progressCircular = progressCircular;
        this.itemDescription = textDesItem;
        this.subsDescription = textDesSubs;
        this.titleText = textTitle;
        this.itemTitle = textTitleItem;
        this.subsTitle = textTitleSubs;
        this.toolbar = toolbar;
        this.backgroundView = viewBackground;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Lookups run in the order of the constructor's parameters, starting with btn_item, so when
     * several IDs are missing the message names only the first. The root must be a
     * ConstraintLayout because it is cast twice below.
     */
    @NonNull
    public static SubscriptionCardBinding bind(@NonNull View rootView) {
        // viewId is reused for each lookup so that each failure branch reports the ID it just
        // searched for.
        int viewId = R.id.btn_item;
        MaterialButton itemButton = (MaterialButton) ViewBindings.findChildViewById(rootView, viewId);
        if (itemButton == null) {
            // getResourceName turns the numeric ID into its full resource name, which makes the
            // message readable.
            String resourceName = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        viewId = R.id.btn_subs;
        MaterialButton subsButton = (MaterialButton) ViewBindings.findChildViewById(rootView, viewId);
        if (subsButton == null) {
            String resourceName1 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName1));
        }

        viewId = R.id.group_loading;
        Group loadingGroup = (Group) ViewBindings.findChildViewById(rootView, viewId);
        if (loadingGroup == null) {
            String resourceName2 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
        }

        viewId = R.id.image_icon;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (iconImage == null) {
            String resourceName3 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName3));
        }

        // The root doubles as baseLayout, so no lookup is made for it and no missing-view check
        // applies.
        ConstraintLayout baseLayout = (ConstraintLayout) rootView;
        viewId = R.id.layout_item;
        ConstraintLayout itemLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (itemLayout == null) {
            String resourceName4 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName4));
        }

        viewId = R.id.layout_subs;
        ConstraintLayout subsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (subsLayout == null) {
            String resourceName5 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName5));
        }

        viewId = R.id.progress_circular;
        ProgressBar progressCircular = (ProgressBar) ViewBindings.findChildViewById(rootView, viewId);
        if (progressCircular == null) {
            String resourceName6 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName6));
        }

        viewId = R.id.text_des_item;
        TextView itemDescription = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (itemDescription == null) {
            String resourceName7 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName7));
        }

        viewId = R.id.text_des_subs;
        TextView subsDescription = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (subsDescription == null) {
            String resourceName8 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName8));
        }

        viewId = R.id.text_title;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (titleText == null) {
            String resourceName9 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName9));
        }

        viewId = R.id.text_title_item;
        TextView itemTitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (itemTitle == null) {
            String resourceName10 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName10));
        }

        viewId = R.id.text_title_subs;
        TextView subsTitle = (TextView) ViewBindings.findChildViewById(rootView, viewId);
        if (subsTitle == null) {
            String resourceName11 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName11));
        }

        viewId = R.id.toolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, viewId);
        if (toolbar == null) {
            String resourceName12 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName12));
        }

        viewId = R.id.view_background;
        // Kept as a View with no cast, which matches the field's type.
        View viewBackground = ViewBindings.findChildViewById(rootView, viewId);
        if (viewBackground == null) {
            String resourceName13 = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName13));
        }

        // Reached only when all fourteen lookups found a view. The argument order must line up
        // with the constructor, because several arguments share a type.
        return new SubscriptionCardBinding((ConstraintLayout) rootView, itemButton, subsButton, loadingGroup, iconImage, baseLayout, itemLayout, subsLayout, progressCircular, itemDescription, subsDescription, titleText, itemTitle, subsTitle, toolbar, viewBackground);

    }

    /**
     * Inflates with no parent and without attaching. As a result, the root's own layout parameters
     * from the layout are not applied, and the caller must add getRoot() to a container.
     */
    @NonNull
    public static SubscriptionCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);

    }

    /**
     * parent may be null only when attachToParent is false, because otherwise addView is called on
     * it.
     */
    @NonNull
    public static SubscriptionCardBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater size the root for that parent.
        // It still returns the layout root itself, not parent.
        View rootView = inflater.inflate(R.layout.subscription_card, parent, false);
        if (attachToParent) {
            parent.addView(rootView);

        }

        // Binding happens after any attach, so if a view is missing the exception comes after the
        // root has already been added to parent.
        return bind(rootView);

    }

}
