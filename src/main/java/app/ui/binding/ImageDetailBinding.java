/*
 * Binds the imageDetail layout and exposes its views as typed fields. The layout is a
 * ConstraintLayout holding a toolbar with back and select buttons, title and description texts,
 * plus a top and a bottom cleaner detail view. inflate builds the tree and passes its root to
 * bind. bind resolves each required child by id in a fixed order and stops at the first miss,
 * throwing an exception that names that id. The resulting object only stores these references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.cleaner.ui.CleanerImageDetailBottomView;
import com.telsarix.v3mobilesecurity.cleaner.ui.CleanerImageDetailTopView;

public final class ImageDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout toolbar;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final ImageView selectButton;

    /**
     * Not looked up by id. bind assigns the root itself here, so this field can never be the cause
     * of a missing-view exception.
     */
    @NonNull
    public final ConstraintLayout layoutRoot;

    @NonNull
    public final CleanerImageDetailBottomView bottomView;

    @NonNull
    public final CleanerImageDetailTopView topView;

    @NonNull
    public final TextView toolbarDescription;

    @NonNull
    public final TextView toolbarTitle;

    private ImageDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clToolbar, @NonNull ImageView imageBackBtn, @NonNull ImageView imageSelectBtn, @NonNull ConstraintLayout layoutRoot, @NonNull CleanerImageDetailBottomView pagerDownView, @NonNull CleanerImageDetailTopView pagerUpView, @NonNull TextView textToolbarDescription, @NonNull TextView textToolbarTitle) {
        this.root = rootView;
        this.toolbar = clToolbar;
        this.backButton = imageBackBtn;
        this.selectButton = imageSelectBtn;
        this.layoutRoot = layoutRoot;
        this.bottomView = pagerDownView;
        this.topView = pagerUpView;
        this.toolbarDescription = textToolbarDescription;
        this.toolbarTitle = textToolbarTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the root's layout_ width and height
        // take effect. Attaching is done afterwards, and only when asked, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.imageDetail, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind throws, the root stays in the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        missingId: {
            id = R.id.clToolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.imageBackBtn;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.imageSelectBtn;
            ImageView selectButton = ViewBindings.findChildViewById(rootView, id);
            if (selectButton == null) {
                break missingId;
            }

            // This cast runs before the remaining lookups. A root that is not a ConstraintLayout
            // therefore fails with a ClassCastException even if later children are also missing.
            ConstraintLayout layoutRoot = (ConstraintLayout) rootView;
            id = R.id.pagerDownView;
            CleanerImageDetailBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = R.id.pagerUpView;
            CleanerImageDetailTopView topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.textToolbarDescription;
            TextView toolbarDescription = ViewBindings.findChildViewById(rootView, id);
            if (toolbarDescription == null) {
                break missingId;
            }

            id = R.id.textToolbarTitle;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }

            return new ImageDetailBinding((ConstraintLayout) rootView, toolbar, backButton, selectButton, layoutRoot, bottomView, topView, toolbarDescription, toolbarTitle);
        }
        // getResourceName turns the saved int id into a name of the form package:type/entry for
        // the message. For example, if the first three views are found and pagerDownView is
        // missing, the pagerDownView id is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
