/*
 * Gives typed access to the fourteen named child views of the private_gallery_detail layout: two
 * buttons, two alert images, two information layouts, a PGViewPager, five text views, a toolbar
 * and a divider. The inflate overloads inflate the tree and delegate to bind, and a caller can
 * also pass an existing tree to bind directly. bind looks up all fourteen ids in a fixed order and
 * builds an instance only when each is found; otherwise it throws naming the first missing id. The
 * binding holds only final references, so its state never changes after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.privategallery.PGViewPager;
import com.google.android.material.button.MaterialButton;

public final class PrivateGalleryDetailBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout and exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like every public field here, final and set only by the private constructor after bind found
     * the view, so it is never null in a built binding.
     */
    @NonNull
    public final MaterialButton btnLeft;

    @NonNull
    public final MaterialButton btnRight;

    /**
     * imageAlert and imageAlertImagescan, like the two information layouts and the two target text
     * views, are separate required views. Each pair is looked up under two distinct ids and must
     * both be present.
     */
    @NonNull
    public final ImageView imageAlert;

    @NonNull
    public final ImageView imageAlertImagescan;

    @NonNull
    public final ConstraintLayout layoutPgSingleInformation;

    @NonNull
    public final ConstraintLayout layoutPgSingleInformationImagescan;

    /**
     * The view with id pager_pg_single must be a PGViewPager or a subclass; any other class fails
     * with ClassCastException when bind assigns the lookup result.
     */
    @NonNull
    public final PGViewPager pagerPgSingle;

    @NonNull
    public final TextView textPgSingleInformationDate;

    @NonNull
    public final TextView textPgSingleInformationPasswords;

    @NonNull
    public final TextView textPgSingleInformationPasswordsTitle;

    @NonNull
    public final TextView textPgSingleInformationTarget;

    @NonNull
    public final TextView textPgSingleInformationTargetImagescan;

    /**
     * Typed as the androidx.appcompat Toolbar, so a platform android.widget.Toolbar with this id
     * would fail the cast in bind.
     */
    @NonNull
    public final Toolbar toolbarPg;

    /**
     * Declared as plain View, so any class of view with id view_divider satisfies the lookup.
     */
    @NonNull
    public final View viewDivider;

    /**
     * Private, so bind alone creates instances and guarantees that all fourteen views were found
     * first.
     */
    private PrivateGalleryDetailBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnLeft,
                                        @NonNull MaterialButton btnRight, @NonNull ImageView imageAlert,
                                        @NonNull ImageView imageAlertImagescan, @NonNull ConstraintLayout layoutPgSingleInformation,
                                        @NonNull ConstraintLayout layoutPgSingleInformationImagescan, @NonNull PGViewPager pagerPgSingle,
                                        @NonNull TextView textPgSingleInformationDate, @NonNull TextView textPgSingleInformationPasswords,
                                        @NonNull TextView textPgSingleInformationPasswordsTitle, @NonNull TextView textPgSingleInformationTarget,
                                        @NonNull TextView textPgSingleInformationTargetImagescan, @NonNull Toolbar toolbarPg, @NonNull View viewDivider) {
        this.rootView = rootView;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.imageAlert = imageAlert;
        this.imageAlertImagescan = imageAlertImagescan;
        this.layoutPgSingleInformation = layoutPgSingleInformation;
        this.layoutPgSingleInformationImagescan = layoutPgSingleInformationImagescan;
        this.pagerPgSingle = pagerPgSingle;
        this.textPgSingleInformationDate = textPgSingleInformationDate;
        this.textPgSingleInformationPasswords = textPgSingleInformationPasswords;
        this.textPgSingleInformationPasswordsTitle = textPgSingleInformationPasswordsTitle;
        this.textPgSingleInformationTarget = textPgSingleInformationTarget;
        this.textPgSingleInformationTargetImagescan = textPgSingleInformationTargetImagescan;
        this.toolbarPg = toolbarPg;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrivateGalleryDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached and gets no layout params generated from
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivateGalleryDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int resId = R.layout.private_gallery_detail;
        // attachToRoot is passed as false in all cases. parent, when given, only supplies layout
        // params; the attach is a separate step below.
        View root = inflater.inflate(resId, parent, false);
        if (attachToParent) {
            // Requires parent to be non-null whenever attachToParent is true; a null parent throws
            // NullPointerException here before any binding.
            parent.addView(root);
        }

        // Binding follows attaching, so a tree missing a required view has already been added to
        // parent by the time bind throws.
        return bind(root);
    }

    @NonNull
    public static PrivateGalleryDetailBinding bind(@NonNull View rootView) {
        // id always holds the most recently requested id. Because the chain stops at the first
        // null, it names the missing view when the loop of nested checks falls through.
        int id;
        id = R.id.btn_left;
        // The fourteen lookups run in alphabetical order of id name, from btn_left to
        // view_divider. If several views are missing, the one named in the exception is the
        // alphabetically first of them.
        MaterialButton btnLeft = ViewBindings.findChildViewById(rootView, id);
        if (btnLeft != null) {
            id = R.id.btn_right;
            MaterialButton btnRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRight != null) {
                id = R.id.image_alert;
                ImageView imageAlert = ViewBindings.findChildViewById(rootView, id);
                if (imageAlert != null) {
                    id = R.id.image_alert_imagescan;
                    ImageView imageAlertImagescan = ViewBindings.findChildViewById(rootView, id);
                    if (imageAlertImagescan != null) {
                        id = R.id.layout_pg_single_information;
                        ConstraintLayout layoutPgSingleInformation = ViewBindings.findChildViewById(rootView, id);
                        if (layoutPgSingleInformation != null) {
                            id = R.id.layout_pg_single_information_imagescan;
                            ConstraintLayout layoutPgSingleInformationImagescan = ViewBindings.findChildViewById(rootView, id);
                            if (layoutPgSingleInformationImagescan != null) {
                                id = R.id.pager_pg_single;
                                // findChildViewById returns null for an absent id, and its generic
                                // result is cast at this assignment, so a wrong view class here
                                // throws ClassCastException instead of reaching the missing-view
                                // message.
                                PGViewPager pagerPgSingle = ViewBindings.findChildViewById(rootView, id);
                                if (pagerPgSingle != null) {
                                    id = R.id.text_pg_single_information_date;
                                    TextView textPgSingleInformationDate = ViewBindings.findChildViewById(rootView, id);
                                    if (textPgSingleInformationDate != null) {
                                        id = R.id.text_pg_single_information_passwords;
                                        TextView textPgSingleInformationPasswords = ViewBindings.findChildViewById(rootView, id);
                                        if (textPgSingleInformationPasswords != null) {
                                            id = R.id.text_pg_single_information_passwords_title;
                                            TextView textPgSingleInformationPasswordsTitle = ViewBindings.findChildViewById(rootView, id);
                                            if (textPgSingleInformationPasswordsTitle != null) {
                                                id = R.id.text_pg_single_information_target;
                                                TextView textPgSingleInformationTarget = ViewBindings.findChildViewById(rootView, id);
                                                if (textPgSingleInformationTarget != null) {
                                                    id = R.id.text_pg_single_information_target_imagescan;
                                                    TextView textPgSingleInformationTargetImagescan = ViewBindings.findChildViewById(rootView, id);
                                                    if (textPgSingleInformationTargetImagescan != null) {
                                                        id = R.id.toolbar_pg;
                                                        Toolbar toolbarPg = ViewBindings.findChildViewById(rootView, id);
                                                        if (toolbarPg != null) {
                                                            id = R.id.view_divider;
                                                            View viewDivider = ViewBindings.findChildViewById(rootView, id);
                                                            if (viewDivider != null) {
                                                                // Only reached with all fourteen children non-null.
                                                                // The root cast to ConstraintLayout happens here, so
                                                                // a root of another class fails only after every
                                                                // child lookup has passed.
                                                                return new PrivateGalleryDetailBinding(
                                                                        (ConstraintLayout)rootView, btnLeft, btnRight, imageAlert,
                                                                        imageAlertImagescan, layoutPgSingleInformation,
                                                                        layoutPgSingleInformationImagescan, pagerPgSingle,
                                                                        textPgSingleInformationDate, textPgSingleInformationPasswords,
                                                                        textPgSingleInformationPasswordsTitle, textPgSingleInformationTarget,
                                                                        textPgSingleInformationTargetImagescan, toolbarPg, viewDivider
                                                                );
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

        // Reached only when a lookup returned null. Example: btn_left through toolbar_pg all found
        // but view_divider absent leaves id equal to R.id.view_divider. getResourceName expands it
        // to the package:type/entry form ending in id/view_divider, which is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
