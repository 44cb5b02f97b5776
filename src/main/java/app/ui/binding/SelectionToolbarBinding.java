/*
 * Binds the selectionToolbar layout and exposes thirteen of its children, each found by id, along
 * with the ConstraintLayout root through getRoot. inflate creates the tree and calls bind, or bind
 * takes a tree inflated elsewhere. Lookups run in a fixed order and stop at the first missing
 * view, which is reported in a NullPointerException naming its id. Buttons and texts are cast to
 * their classes, icon-like entries stay plain View, and the root is cast only when the constructor
 * is called.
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

public final class SelectionToolbarBinding implements ViewBinding {
    /**
     * Reachable only through getRoot; unlike the other bindings here, no public field refers to
     * the root.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button selectionAllButton;

    /**
     * Plain View, so any view class under this id is accepted without a cast.
     */
    @NonNull
    public final View selectionAllIcon;

    @NonNull
    public final TextView selectionAllText;

    @NonNull
    public final Button selectionCloseButton;

    @NonNull
    public final View selectionCloseButtonImage;

    @NonNull
    public final TextView selectionCountText;

    @NonNull
    public final Button selectionMoreButton;

    @NonNull
    public final View selectionMoreIcon;

    /**
     * toolBarType1 and toolBarType2 are separate children found by their own ids, not the root.
     */
    @NonNull
    public final ConstraintLayout toolBarType1;

    @NonNull
    public final ConstraintLayout toolBarType2;

    @NonNull
    public final View toolbarArrow;

    @NonNull
    public final Button toolbarButton;

    @NonNull
    public final TextView toolbarText;

    /**
     * Private so that instances come only from bind, after each argument has been checked for
     * null.
     */
    private SelectionToolbarBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button selectionAllButton, @NonNull View selectionAllIcon,
            @NonNull TextView selectionAllText, @NonNull Button selectionCloseButton,
            @NonNull View selectionCloseButtonImage, @NonNull TextView selectionCountText,
            @NonNull Button selectionMoreButton, @NonNull View selectionMoreIcon,
            @NonNull ConstraintLayout toolBarType1, @NonNull ConstraintLayout toolBarType2,
            @NonNull View toolbarArrow, @NonNull Button toolbarButton,
            @NonNull TextView toolbarText) {
        this.root = rootView;
        this.selectionAllButton = selectionAllButton;
        this.selectionAllIcon = selectionAllIcon;
        this.selectionAllText = selectionAllText;
        this.selectionCloseButton = selectionCloseButton;
        this.selectionCloseButtonImage = selectionCloseButtonImage;
        this.selectionCountText = selectionCountText;
        this.selectionMoreButton = selectionMoreButton;
        this.selectionMoreIcon = selectionMoreIcon;
        this.toolBarType1 = toolBarType1;
        this.toolBarType2 = toolBarType2;
        this.toolbarArrow = toolbarArrow;
        this.toolbarButton = toolbarButton;
        this.toolbarText = toolbarText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SelectionToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent and therefore no parent-generated layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectionToolbarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so the returned View is the layout root, which bind expects.
        // The parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.selectionToolbar, parent, false);
        // parent must be non-null if attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectionToolbarBinding bind(@NonNull View rootView) {

        // Set before each lookup so the error path knows which id came back null.
        int id;
        // Labeled block: the first null lookup breaks out to the throw, and only a run where every
        // lookup succeeds reaches the return.
        missingId:
        {
            id = R.id.selectionAllButton;
            // A view under this id that is not a Button throws ClassCastException, not the
            // missing-view error.
            Button selectionAllButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (selectionAllButton == null) {

                break missingId;
            }

            id = R.id.selectionAllIcon;
            // Not cast, so only a null result can make this lookup fail.
            View selectionAllIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectionAllIcon == null) {

                break missingId;
            }

            id = R.id.selectionAllText;
            TextView selectionAllText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (selectionAllText == null) {

                break missingId;
            }

            id = R.id.selectionCloseButton;
            Button selectionCloseButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (selectionCloseButton == null) {

                break missingId;
            }

            id = R.id.selectionCloseButtonImage;
            View selectionCloseButtonImage = ViewBindings.findChildViewById(rootView, id);
            if (selectionCloseButtonImage == null) {

                break missingId;
            }

            id = R.id.selectionCountText;
            TextView selectionCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (selectionCountText == null) {

                break missingId;
            }

            id = R.id.selectionMoreButton;
            Button selectionMoreButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (selectionMoreButton == null) {

                break missingId;
            }

            id = R.id.selectionMoreIcon;
            View selectionMoreIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectionMoreIcon == null) {

                break missingId;
            }

            id = R.id.toolBarType1;
            // Must be a ConstraintLayout descendant of the root; another class under this id fails
            // the cast.
            ConstraintLayout toolBarType1 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolBarType1 == null) {

                break missingId;
            }

            id = R.id.toolBarType2;
            ConstraintLayout toolBarType2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (toolBarType2 == null) {

                break missingId;
            }

            id = R.id.toolbarArrow;
            View toolbarArrow = ViewBindings.findChildViewById(rootView, id);
            if (toolbarArrow == null) {

                break missingId;
            }

            id = R.id.toolbarButton;
            Button toolbarButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (toolbarButton == null) {

                break missingId;
            }

            id = R.id.toolbarText;
            TextView toolbarText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (toolbarText == null) {

                break missingId;
            }

            // The root is cast only here, after all thirteen lookups. A root with every child
            // present but not a ConstraintLayout therefore throws ClassCastException at this
            // point.
            return new SelectionToolbarBinding((ConstraintLayout) rootView, selectionAllButton,
                    selectionAllIcon, selectionAllText, selectionCloseButton,
                    selectionCloseButtonImage, selectionCountText, selectionMoreButton,
                    selectionMoreIcon, toolBarType1, toolBarType2, toolbarArrow, toolbarButton,
                    toolbarText);
        }

        // Only reached after a break. Example: if selectionCountText is missing, the five lookups
        // before it succeeded, id equals R.id.selectionCountText, and its resource name appears in
        // the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }

}
