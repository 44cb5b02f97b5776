/*
 * Gives typed access to the views of the compareLayout layout, which has matching left and right
 * groups of image, text, date and state views plus shared count, middle, top and toolbar views.
 * inflate creates the tree and calls bind, or a caller passes an existing tree to bind directly.
 * bind looks up sixteen children by id in a fixed order and treats the root itself as rootLayout.
 * Any lookup that returns null ends binding with a NullPointerException that names the id, so a
 * constructed binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class CompareLayoutBinding implements ViewBinding {
    /**
     * Exposed through getRoot; bind also stores this same view in rootLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Declared as plain View, so whatever view class carries this id is accepted without a cast.
     */
    @NonNull
    public final View leftButton;

    @NonNull
    public final View rightButton;

    /**
     * Kept like any other child; bind needs a Guideline instance under this id or the cast fails.
     */
    @NonNull
    public final Guideline centerGuideline;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * Not an id lookup: bind stores the root view here, making it identical to getRoot().
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView leftDateText;

    @NonNull
    public final TextView leftStateText;

    @NonNull
    public final TextView midText;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final TextView rightDateText;

    @NonNull
    public final TextView rightStateText;

    @NonNull
    public final TextView topText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private so that only bind, after its null checks, can create an instance.
     */
    private CompareLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View leftButton,
            @NonNull View rightButton, @NonNull Guideline centerGuideline,
            @NonNull ImageView leftImage, @NonNull ImageView rightImage,
            @NonNull FrameLayout fragmentContainer, @NonNull ConstraintLayout rootLayout,
            @NonNull TextView countText, @NonNull TextView leftText,
            @NonNull TextView leftDateText, @NonNull TextView leftStateText,
            @NonNull TextView midText, @NonNull TextView rightText,
            @NonNull TextView rightDateText, @NonNull TextView rightStateText,
            @NonNull TextView topText, @NonNull Toolbar toolbar) {
        this.root = rootView;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.centerGuideline = centerGuideline;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.fragmentContainer = fragmentContainer;
        this.rootLayout = rootLayout;
        this.countText = countText;
        this.leftText = leftText;
        this.leftDateText = leftDateText;
        this.leftStateText = leftStateText;
        this.midText = midText;
        this.rightText = rightText;
        this.rightDateText = rightDateText;
        this.rightStateText = rightStateText;
        this.topText = topText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CompareLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the tree is detached and has no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CompareLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build layout params for
        // that parent while returning the layout's root itself, which bind requires. Attaching is
        // left to the explicit addView below.
        View root = inflater.inflate(R.layout.compareLayout, parent, false);
        // Requires a non-null parent whenever attachToParent is true, since addView is called on
        // parent without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CompareLayoutBinding bind(@NonNull View rootView) {

        // Updated before each lookup, so at the throw it identifies the first view that could not
        // be found.
        int id;
        // Labeled block: a null lookup breaks out to the error path, and only a run with every
        // view found reaches the return inside.
        missingId:
        {
            id = R.id.leftButton;
            // No cast here, so this lookup fails only by returning null, never by
            // ClassCastException.
            View leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {

                break missingId;
            }

            id = R.id.rightButton;
            View rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {

                break missingId;
            }

            id = R.id.centerGuideline;
            Guideline centerGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (centerGuideline == null) {

                break missingId;
            }

            id = R.id.leftImage;
            ImageView leftImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {

                break missingId;
            }

            id = R.id.rightImage;
            ImageView rightImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {

                break missingId;
            }

            id = R.id.fragmentContainer;
            // A view under this id that is not a FrameLayout throws ClassCastException here rather
            // than the missing-view error.
            FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {

                break missingId;
            }

            // The root is cast, not searched for, so id is left at R.id.fragmentContainer and a
            // non-ConstraintLayout root fails here with ClassCastException.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.countText;
            TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {

                break missingId;
            }

            id = R.id.leftText;
            TextView leftText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {

                break missingId;
            }

            id = R.id.leftDateText;
            TextView leftDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (leftDateText == null) {

                break missingId;
            }

            id = R.id.leftStateText;
            TextView leftStateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (leftStateText == null) {

                break missingId;
            }

            id = R.id.midText;
            TextView midText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (midText == null) {

                break missingId;
            }

            id = R.id.rightText;
            TextView rightText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {

                break missingId;
            }

            id = R.id.rightDateText;
            TextView rightDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rightDateText == null) {

                break missingId;
            }

            id = R.id.rightStateText;
            TextView rightStateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (rightStateText == null) {

                break missingId;
            }

            id = R.id.topText;
            TextView topText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (topText == null) {

                break missingId;
            }

            id = R.id.toolbar;
            // The cast targets the androidx.appcompat Toolbar, so a platform
            // android.widget.Toolbar under this id would fail it.
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {

                break missingId;
            }

            // By this point all sixteen lookups returned non-null views, so every constructor
            // argument is set.
            return new CompareLayoutBinding((ConstraintLayout) rootView, leftButton, rightButton,
                    centerGuideline, leftImage, rightImage, fragmentContainer, rootLayout, countText,
                    leftText, leftDateText, leftStateText, midText, rightText, rightDateText,
                    rightStateText, topText, toolbar);
        }

        // Only reachable through a break; example: if leftImage is missing, leftButton,
        // rightButton and centerGuideline were found first, and the message names the leftImage
        // resource.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

}
