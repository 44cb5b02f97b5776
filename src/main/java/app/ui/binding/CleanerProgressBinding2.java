/*
 * Holds typed references to the widgets of a progress screen under a ConstraintLayout root: a
 * repeating animated image, an arc progress view, four text views and a toolbar. Both inflate
 * overloads end in bind, which resolves the seven children by ID in declaration order. bind stops
 * at the first absent child with a NullPointerException naming it. The binding itself is
 * immutable; callers change the referenced views, not the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.view.ArcProgressView;
import com.telsarix.v3mobilesecurity.view.AvdRepeatImageView;

public final class CleanerProgressBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AvdRepeatImageView cleanerAnimation;
    @NonNull
    public final ArcProgressView cleanerProgress;
    @NonNull
    public final TextView countPercent;
    @NonNull
    public final TextView deleteCount;
    @NonNull
    public final TextView textDes;
    @NonNull
    public final TextView textPercent;
    @NonNull
    public final Toolbar toolbarProgress;

    private CleanerProgressBinding2(@NonNull ConstraintLayout root,
                                    @NonNull AvdRepeatImageView cleanerAnimation,
                                    @NonNull ArcProgressView cleanerProgress,
                                    @NonNull TextView countPercent,
                                    @NonNull TextView deleteCount,
                                    @NonNull TextView textDes,
                                    @NonNull TextView textPercent,
                                    @NonNull Toolbar toolbarProgress) {
        this.root = root;
        this.cleanerAnimation = cleanerAnimation;
        this.cleanerProgress = cleanerProgress;
        this.countPercent = countPercent;
        this.deleteCount = deleteCount;
        this.textDes = textDes;
        this.textPercent = textPercent;
        this.toolbarProgress = toolbarProgress;
    }

    @NonNull
    public static CleanerProgressBinding2 bind(@NonNull View rootView) {
        // findChildViewById searches the views below rootView, so an ID placed on the root element
        // itself would not be found by these lookups.
        AvdRepeatImageView cleanerAnimation = ViewBindings.findChildViewById(rootView, R.id.cleanerAnimation);
        if (cleanerAnimation == null) return throwMissing(rootView, R.id.cleanerAnimation);

        ArcProgressView cleanerProgress = ViewBindings.findChildViewById(rootView, R.id.cleanerProgress);
        if (cleanerProgress == null) return throwMissing(rootView, R.id.cleanerProgress);

        TextView countPercent = ViewBindings.findChildViewById(rootView, R.id.countPercent);
        if (countPercent == null) return throwMissing(rootView, R.id.countPercent);

        TextView deleteCount = ViewBindings.findChildViewById(rootView, R.id.deleteCount);
        if (deleteCount == null) return throwMissing(rootView, R.id.deleteCount);

        TextView textDes = ViewBindings.findChildViewById(rootView, R.id.textDes);
        if (textDes == null) return throwMissing(rootView, R.id.textDes);

        TextView textPercent = ViewBindings.findChildViewById(rootView, R.id.textPercent);
        if (textPercent == null) return throwMissing(rootView, R.id.textPercent);

        Toolbar toolbarProgress = ViewBindings.findChildViewById(rootView, R.id.toolbarProgress);
        if (toolbarProgress == null) return throwMissing(rootView, R.id.toolbarProgress);

        // Arguments must follow the constructor's parameter order; because four of them are
        // TextViews, swapping two would still compile but bind the wrong widgets.
        return new CleanerProgressBinding2((ConstraintLayout) rootView, cleanerAnimation, cleanerProgress,
                countPercent, deleteCount, textDes, textPercent, toolbarProgress);
    }

    @NonNull
    public static CleanerProgressBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflating without a parent means the root gets no LayoutParams from a container, so
        // callers that know the eventual parent should prefer the three-argument overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CleanerProgressBinding2 inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        View root = inflater.inflate(R.layout.cleanerProgress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    private static CleanerProgressBinding2 throwMissing(@NonNull View rootView, int id) {
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
