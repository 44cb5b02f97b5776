/*
 * Binds one grid cell for a screenshot list: inflate builds it from its layout and bind gathers
 * eight required descendants of the root ConstraintLayout into final fields. The lookups run in a
 * fixed nested order, so at most one missing view is reported per call, and the root is cast only
 * once all of them are found.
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

/**
 * {@link ViewBinding} for the screenshot grid item layout.
 * Holds grid item views (image, select, name, size) for cleaner screenshot grid.
 */
public final class ScreenshotGridItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView cleanerGridVideoItem;

    @NonNull
    public final ImageView screenGridItemSelect;

    @NonNull
    public final ImageView screenGridItemSelectFrame;

    @NonNull
    public final ImageView similarImgItem;

    /**
     * Declared as a plain View, so callers get only View methods unless they cast it.
     */
    @NonNull
    public final View radioCleanerMediaView;

    @NonNull
    public final TextView screenshotName;

    @NonNull
    public final TextView screenshotSize;

    @NonNull
    public final View viewItemCover;

    /**
     * Parameters follow the same order as the lookups in bind and the field declarations; swapping
     * two ImageView arguments would compile but wire the wrong views.
     */
    private ScreenshotGridItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imgCleanerGridVideoItem,
            @NonNull ImageView imgScreenGridItemSelect,
            @NonNull ImageView imgScreenGridItemSelectFrame,
            @NonNull ImageView imgSimilarImgItem,
            @NonNull View radioCleanerMediaView,
            @NonNull TextView screenshotName,
            @NonNull TextView screenshotSize,
            @NonNull View viewItemCover) {
        this.root = rootView;
        this.cleanerGridVideoItem = imgCleanerGridVideoItem;
        this.screenGridItemSelect = imgScreenGridItemSelect;
        this.screenGridItemSelectFrame = imgScreenGridItemSelectFrame;
        this.similarImgItem = imgSimilarImgItem;
        this.radioCleanerMediaView = radioCleanerMediaView;
        this.screenshotName = screenshotName;
        this.screenshotSize = screenshotSize;
        this.viewItemCover = viewItemCover;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ScreenshotGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates with no parent, so the root's layout_ attributes from
        // the XML are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScreenshotGridItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the cell itself rather than the parent, while
        // parent still supplies layout params. If attachToParent is true, parent must be non-null
        // or addView throws.
        View root = inflater.inflate(R.layout.screenshot_grid_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScreenshotGridItemBinding bind(@NonNull View rootView) {
        // Each branch reassigns id before its lookup, so at the throw id holds whichever lookup
        // failed first.
        int id;
        // findChildViewById searches the root's descendants by id and yields null when none
        // matches, which drives each branch below.
        id = R.id.img_cleaner_grid_video_item;
        ImageView cleanerGridVideoItem = ViewBindings.findChildViewById(rootView, id);
        if (cleanerGridVideoItem != null) {
            id = R.id.img_screen_grid_item_select;
            ImageView screenGridItemSelect = ViewBindings.findChildViewById(rootView, id);
            if (screenGridItemSelect != null) {
                id = R.id.img_screen_grid_item_select_frame;
                ImageView screenGridItemSelectFrame = ViewBindings.findChildViewById(rootView, id);
                if (screenGridItemSelectFrame != null) {
                    id = R.id.img_similar_img_item;
                    ImageView similarImgItem = ViewBindings.findChildViewById(rootView, id);
                    if (similarImgItem != null) {
                        id = R.id.radio_cleaner_media_view;
                        View radioCleanerMediaView = ViewBindings.findChildViewById(rootView, id);
                        if (radioCleanerMediaView != null) {
                            id = R.id.screenshot_name;
                            TextView screenshotName = ViewBindings.findChildViewById(rootView, id);
                            if (screenshotName != null) {
                                id = R.id.screenshot_size;
                                TextView screenshotSize = ViewBindings.findChildViewById(rootView, id);
                                if (screenshotSize != null) {
                                    id = R.id.view_item_cover;
                                    View viewItemCover = ViewBindings.findChildViewById(rootView, id);
                                    if (viewItemCover != null) {
                                        // The root cast only happens here, after all eight lookups
                                        // succeed; a root that is not a ConstraintLayout throws
                                        // ClassCastException.
                                        return new ScreenshotGridItemBinding((ConstraintLayout) rootView, cleanerGridVideoItem, screenGridItemSelect, screenGridItemSelectFrame, similarImgItem, radioCleanerMediaView, screenshotName, screenshotSize, viewItemCover);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the first four lookups succeed and the radio view is missing, id equals
        // R.id.radio_cleaner_media_view and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
