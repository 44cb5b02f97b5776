/*
 * Binds the pager item layout. Under one ConstraintLayout it holds a SubsamplingScaleImageView, a
 * second image view, a video icon and a loading spinner. bind resolves these four children by id
 * and fails with a NullPointerException naming the first one it cannot find. The inflate overloads
 * build the layout, send its root through bind and add it to a parent only on request.
 */
package app.ui.binding;

import com.telsarix.v3mobilesecurity.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class PagerItemBinding implements ViewBinding {

    @androidx.annotation.NonNull
    private final ConstraintLayout root;
    @androidx.annotation.NonNull
    public final SubsamplingScaleImageView pagerImage;
    /**
     * pagerThumb and pagerVideoIcon are both plain ImageViews, read from the ids
     * img_pg_pager_item2 and img_pg_pager_item_video respectively.
     */
    @androidx.annotation.NonNull
    public final ImageView pagerThumb;
    @androidx.annotation.NonNull
    public final ImageView pagerVideoIcon;
    @androidx.annotation.NonNull
    public final ProgressBar pagerLoading;

    private PagerItemBinding(@androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull SubsamplingScaleImageView pagerImage, @androidx.annotation.NonNull ImageView pagerThumb, @androidx.annotation.NonNull ImageView pagerVideoIcon, @androidx.annotation.NonNull ProgressBar pagerLoading) {
        this.root = root;
        this.pagerImage = pagerImage;
        this.pagerThumb = pagerThumb;
        this.pagerVideoIcon = pagerVideoIcon;
        this.pagerLoading = pagerLoading;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @androidx.annotation.NonNull
    public static PagerItemBinding bind(@androidx.annotation.NonNull View rootView) {
        // On a missing view, id holds the one that failed.
        int id;
        // Lookups go image, thumb, video icon, spinner. If the thumb and the spinner were both
        // absent, id would still hold img_pg_pager_item2 when the break reaches the throw.
        missingId: {
            id = R.id.img_pg_pager_item;
            // The generic lookup result is cast to the declared type on assignment, so a view with
            // this id but of another class throws ClassCastException rather than breaking out.
            SubsamplingScaleImageView pagerImage = ViewBindings.findChildViewById(rootView, id);
            if (pagerImage == null) {
                break missingId;
            }

            id = R.id.img_pg_pager_item2;
            ImageView pagerThumb = ViewBindings.findChildViewById(rootView, id);
            if (pagerThumb == null) {
                break missingId;
            }

            id = R.id.img_pg_pager_item_video;
            ImageView pagerVideoIcon = ViewBindings.findChildViewById(rootView, id);
            if (pagerVideoIcon == null) {
                break missingId;
            }

            id = R.id.progress_pg_pager_item_loading;
            ProgressBar pagerLoading = ViewBindings.findChildViewById(rootView, id);
            if (pagerLoading == null) {
                break missingId;
            }

            return new PagerItemBinding((ConstraintLayout) rootView, pagerImage, pagerThumb,
                    pagerVideoIcon, pagerLoading);
        }
        // Reached only through a break; getResourceName converts the failing id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static PagerItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static PagerItemBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns this layout's root rather than parent, which bind
        // requires; attaching happens in addView, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.pager_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
