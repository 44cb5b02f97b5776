/*
 * Binds the private_scan_item layout: a ConstraintLayout root plus nine required children, of
 * which only the main image and the open button are typed more narrowly than View. inflate builds
 * the tree and passes it to bind. bind looks the nine ids up in a fixed order and either returns a
 * binding holding all of them or throws with the resource name of the first one absent. The fields
 * are final and public, so callers read the views straight off the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class PrivateScanItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Typed as plain View, so any widget with this id satisfies the binding; the same holds for
     * the other View fields.
     */
    @NonNull
    public final View privateScanItemAlert;
    @NonNull
    public final View privateScanItemCoverView;
    @NonNull
    public final ImageView privateScanItemMainImage;
    @NonNull
    public final View privateScanItemNew;
    @NonNull
    public final Button privateScanItemOpenButton;
    @NonNull
    public final View privateScanItemOpenIcon;
    @NonNull
    public final View privateScanItemSelection;
    @NonNull
    public final View privateScanItemTypeIcon;
    @NonNull
    public final View privateScanItemVideoButton;

    private PrivateScanItemBinding(@NonNull ConstraintLayout rootView, @NonNull View privateScanItemAlert,
            @NonNull View privateScanItemCoverView, @NonNull ImageView privateScanItemMainImage,
            @NonNull View privateScanItemNew, @NonNull Button privateScanItemOpenButton,
            @NonNull View privateScanItemOpenIcon, @NonNull View privateScanItemSelection,
            @NonNull View privateScanItemTypeIcon, @NonNull View privateScanItemVideoButton) {
        this.rootView = rootView;
        this.privateScanItemAlert = privateScanItemAlert;
        this.privateScanItemCoverView = privateScanItemCoverView;
        this.privateScanItemMainImage = privateScanItemMainImage;
        this.privateScanItemNew = privateScanItemNew;
        this.privateScanItemOpenButton = privateScanItemOpenButton;
        this.privateScanItemOpenIcon = privateScanItemOpenIcon;
        this.privateScanItemSelection = privateScanItemSelection;
        this.privateScanItemTypeIcon = privateScanItemTypeIcon;
        this.privateScanItemVideoButton = privateScanItemVideoButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PrivateScanItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PrivateScanItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The root is inflated against the parent for layout params only; getting back the root
        // instead of the parent depends on attach being false here.
        View inflate = layoutInflater.inflate(R.layout.private_scan_item, viewGroup, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static PrivateScanItemBinding bind(@NonNull View view) {
        // i ends up as the id of the first view that was not found
        int i = R.id.private_scan_item_alert;
        // Lookup order is alert, cover_view, main_image, new, open_button, open_icon, selection,
        // type_icon, video_button. Each is tried only once all earlier ones are found.
        View alert = ViewBindings.findChildViewById(view, i);
        if (alert != null) {
            int coverViewId = R.id.private_scan_item_cover_view;
            View coverView = ViewBindings.findChildViewById(view, coverViewId);
            if (coverView != null) {
                int mainImageId = R.id.private_scan_item_main_image;
                // Only main_image and open_button are cast; a view of another type under these ids
                // throws ClassCastException rather than the missing-view error.
                ImageView mainImage = (ImageView) ViewBindings.findChildViewById(view, mainImageId);
                if (mainImage != null) {
                    int newId = R.id.private_scan_item_new;
                    // Named newView because new is a Java keyword.
                    View newView = ViewBindings.findChildViewById(view, newId);
                    if (newView != null) {
                        int openButtonId = R.id.private_scan_item_open_button;
                        Button openButton = (Button) ViewBindings.findChildViewById(view, openButtonId);
                        if (openButton != null) {
                            int openIconId = R.id.private_scan_item_open_icon;
                            View openIcon = ViewBindings.findChildViewById(view, openIconId);
                            if (openIcon != null) {
                                int selectionId = R.id.private_scan_item_selection;
                                View selection = ViewBindings.findChildViewById(view, selectionId);
                                if (selection != null) {
                                    int typeIconId = R.id.private_scan_item_type_icon;
                                    View typeIcon = ViewBindings.findChildViewById(view, typeIconId);
                                    if (typeIcon != null) {
                                        int videoButtonId = R.id.private_scan_item_video_button;
                                        View videoButton = ViewBindings.findChildViewById(view, videoButtonId);
                                        if (videoButton != null) {
                                            // Reached only when all nine children exist; the root
                                            // cast needs the layout's root to be a
                                            // ConstraintLayout.
                                            return new PrivateScanItemBinding((ConstraintLayout) view, alert, coverView, mainImage, newView, openButton, openIcon, selection, typeIcon, videoButton);
                                        }
                                        // Example: the first eight views are found but
                                        // video_button is absent, so i is set to its id and the
                                        // message names private_scan_item_video_button.
                                        i = videoButtonId;
                                    } else {
                                        i = typeIconId;
                                    }
                                } else {
                                    i = selectionId;
                                }
                            } else {
                                i = openIconId;
                            }
                        } else {
                            // On this path the remaining four ids are never looked up, since the
                            // failure branch skips them.
                            i = openButtonId;
                        }
                    } else {
                        i = newId;
                    }
                } else {
                    i = mainImageId;
                }
            } else {
                // Example: alert is found but cover_view is missing, so no later lookups run and
                // the message names cover_view.
                i = coverViewId;
            }
        }
        // If alert is the missing one, i still holds its initial id, so the message names
        // private_scan_item_alert.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
