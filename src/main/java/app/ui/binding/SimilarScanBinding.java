/*
 * Gives typed access to the similarScan layout: a ConstraintLayout root holding a confirm
 * MaterialButton, a close ImageView, an ArcProgressView and two TextViews. Both inflate overloads
 * delegate to bind, which looks up all five children before building the instance. A missing child
 * throws NullPointerException naming its resource id, and a root of the wrong class fails the
 * final cast with ClassCastException.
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
import com.telsarix.v3mobilesecurity.view.ArcProgressView;
import com.google.android.material.button.MaterialButton;

public final class SimilarScanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Stored from bind's local btnConfirm, which is looked up under the id confirmButton.
     */
    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final ImageView imageBtnClose;

    /**
     * Typed as the app's ArcProgressView, so the layout must declare that class, or a subclass, at
     * this id.
     */
    @NonNull
    public final ArcProgressView arcProgressSimilar;

    /**
     * textProgressPercent and textSimilarDescription are both TextView, so only their order in the
     * constructor call keeps them from being swapped.
     */
    @NonNull
    public final TextView textProgressPercent;

    @NonNull
    public final TextView textSimilarDescription;

    /**
     * Private, so instances come only from bind, which guarantees no argument is null.
     */
    private SimilarScanBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton confirmButton,
            @NonNull ImageView imageBtnClose, @NonNull ArcProgressView arcProgressSimilar,
            @NonNull TextView textProgressPercent, @NonNull TextView textSimilarDescription) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.imageBtnClose = imageBtnClose;
        this.arcProgressSimilar = arcProgressSimilar;
        this.textProgressPercent = textProgressPercent;
        this.textSimilarDescription = textSimilarDescription;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimilarScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimilarScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the same root is returned whether or not it is attached. When
        // attachToParent is true, parent must not be null.
        android.view.View root = inflater.inflate(R.layout.similarScan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimilarScanBinding bind(@NonNull View rootView) {
        // The arc view is checked first. If it and a later id are both missing, the exception
        // names arcProgressSimilar.
        int viewId = R.id.arcProgressSimilar;
        ArcProgressView arcProgressSimilar = ViewBindings.findChildViewById(rootView, viewId);
        if (arcProgressSimilar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.confirmButton;
        // The local name differs from the field it fills; what links them is the first argument
        // position after the root.
        MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, viewId);
        if (btnConfirm == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.imageBtnClose;
        ImageView imageBtnClose = ViewBindings.findChildViewById(rootView, viewId);
        if (imageBtnClose == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.textProgressPercent;
        TextView textProgressPercent = ViewBindings.findChildViewById(rootView, viewId);
        if (textProgressPercent == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        viewId = R.id.textSimilarDescription;
        TextView textSimilarDescription = ViewBindings.findChildViewById(rootView, viewId);
        if (textSimilarDescription == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        // Argument order follows the constructor, not the lookups above. The cast to
        // ConstraintLayout runs only once all five children were found.
        return new SimilarScanBinding(
                (ConstraintLayout) rootView,
                btnConfirm,
                imageBtnClose,
                arcProgressSimilar,
                textProgressPercent,
                textSimilarDescription
        );
    }
}
