/*
 * Holds typed references to the views of the cleanResult layout so callers can reach them without
 * repeated lookups. Either inflate overload builds the view tree and passes it to bind. bind can
 * also be called on a tree inflated elsewhere. It finds each required child by id in a fixed order
 * and hands them all to the private constructor. Every field is final and set once, and a missing
 * child makes bind throw a NullPointerException naming that id, so an instance never holds a null
 * view.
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

public final class CleanResultBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind passes the same root view for contentLayout, so both refer to one
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout duplicateLayout;

    @NonNull
    public final ConstraintLayout similarLayout;

    @NonNull
    public final ImageView cleanApkImage;

    @NonNull
    public final ImageView cleanLargeImage;

    @NonNull
    public final TextView currentDateText;

    /**
     * Not found by id: this is the root view itself, so it is the same object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView previousDateText;

    @NonNull
    public final TextView duplicateTitleText;

    @NonNull
    public final TextView duplicateDescText;

    @NonNull
    public final TextView similarDescText;

    @NonNull
    public final TextView similarSettingTitleText;

    @NonNull
    public final TextView similarTitleText;

    @NonNull
    public final TextView dateWaveText;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private CleanResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout duplicateLayout, @NonNull ConstraintLayout similarLayout,
            @NonNull ImageView cleanApkImage, @NonNull ImageView cleanLargeImage,
            @NonNull TextView currentDateText, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView previousDateText, @NonNull TextView duplicateTitleText,
            @NonNull TextView duplicateDescText, @NonNull TextView similarDescText,
            @NonNull TextView similarSettingTitleText, @NonNull TextView similarTitleText,
            @NonNull TextView dateWaveText) {
        this.root = rootView;
        this.duplicateLayout = duplicateLayout;
        this.similarLayout = similarLayout;
        this.cleanApkImage = cleanApkImage;
        this.cleanLargeImage = cleanLargeImage;
        this.currentDateText = currentDateText;
        this.contentLayout = contentLayout;
        this.previousDateText = previousDateText;
        this.duplicateTitleText = duplicateTitleText;
        this.duplicateDescText = duplicateDescText;
        this.similarDescText = similarDescText;
        this.similarSettingTitleText = similarSettingTitleText;
        this.similarTitleText = similarTitleText;
        this.dateWaveText = dateWaveText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CleanResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached tree: with no parent, the root gets no parent-generated layout params
        // and is not added anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CleanResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent so it can create matching layout params, but attachToParent
        // is forced to false. The returned View is then the layout's own root rather than the
        // parent, which is what bind must receive.
        View root = inflater.inflate(R.layout.cleanResult, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CleanResultBinding bind(@NonNull View rootView) {

        // Holds the id of the latest lookup, so after a failed lookup it names the view that was
        // missing.
        int id;
        // Each lookup that succeeds falls through to the next, and the first null breaks out of
        // this labeled block to the throw below. Only a complete set reaches the return. Lookups
        // run top to bottom, so when several views are missing, only the first in this order is
        // reported.
        missingId:
        {
            id = R.id.duplicateLayout;
            // A view of a different class under this id fails the cast with a ClassCastException
            // instead of taking the missing-view path.
            ConstraintLayout duplicateLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (duplicateLayout == null) {

                break missingId;
            }

            id = R.id.similarLayout;
            ConstraintLayout similarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (similarLayout == null) {

                break missingId;
            }

            id = R.id.cleanApkImage;
            ImageView cleanApkImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cleanApkImage == null) {

                break missingId;
            }

            id = R.id.cleanLargeImage;
            ImageView cleanLargeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (cleanLargeImage == null) {

                break missingId;
            }

            id = R.id.currentDateText;
            TextView currentDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (currentDateText == null) {

                break missingId;
            }

            // The root is cast rather than looked up, so no null check is needed and id keeps its
            // previous value. A root that is not a ConstraintLayout throws ClassCastException
            // here.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.previousDateText;
            TextView previousDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (previousDateText == null) {

                break missingId;
            }

            id = R.id.duplicateTitleText;
            TextView duplicateTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (duplicateTitleText == null) {

                break missingId;
            }

            id = R.id.duplicateDescText;
            TextView duplicateDescText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (duplicateDescText == null) {

                break missingId;
            }

            id = R.id.similarDescText;
            TextView similarDescText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (similarDescText == null) {

                break missingId;
            }

            id = R.id.similarSettingTitleText;
            TextView similarSettingTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (similarSettingTitleText == null) {

                break missingId;
            }

            id = R.id.similarTitleText;
            TextView similarTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (similarTitleText == null) {

                break missingId;
            }

            id = R.id.dateWaveText;
            TextView dateWaveText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (dateWaveText == null) {

                break missingId;
            }

            // The root cast repeats the one made for contentLayout, so both constructor arguments
            // are the same object.
            return new CleanResultBinding((ConstraintLayout) rootView, duplicateLayout, similarLayout,
                    cleanApkImage, cleanLargeImage, currentDateText, contentLayout, previousDateText,
                    duplicateTitleText, duplicateDescText, similarDescText, similarSettingTitleText,
                    similarTitleText, dateWaveText);
        }

        // Reached only by a break, so id is the missing view's id. Example: if duplicateLayout
        // exists but similarLayout does not, id equals R.id.similarLayout and the message carries
        // its full resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + resourceName);
    }
}
