/*
 * Holds typed references to the views of the ad_confirm layout, whose root is a ConstraintLayout.
 * Both inflate overloads inflate that layout and pass the new view to bind, which looks up each
 * required child by ID. It builds the holder only when every lookup succeeds; the first missing
 * child ends in a NullPointerException naming its ID. The fields are final, so an instance always
 * points into the one view tree that getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;

public final class AdConfirmBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnConfirm;

    @NonNull
    public final FrameLayout layoutAdContainer;

    /**
     * Not a child lookup: bind fills this with the root view itself, so mainView and getRoot
     * return the same object.
     */
    @NonNull
    public final ConstraintLayout mainView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final ProgressBar progressHorizontal;

    @NonNull
    public final TextView textDes01;

    @NonNull
    public final TextView textDes02;

    @NonNull
    public final Toolbar toolbar;

    private AdConfirmBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnConfirm,
            @NonNull FrameLayout layoutAdContainer,
            @NonNull ConstraintLayout mainView,
            @NonNull ProgressBar progress,
            @NonNull ProgressBar progressHorizontal,
            @NonNull TextView textDes01,
            @NonNull TextView textDes02,
            @NonNull Toolbar toolbar
    ) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.layoutAdContainer = layoutAdContainer;
        this.mainView = mainView;
        this.progress = progress;
        this.progressHorizontal = progressHorizontal;
        this.textDes01 = textDes01;
        this.textDes02 = textDes02;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdConfirmBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so after a break out of the labeled block the
        // error names the first missing view in lookup order. If both progress and toolbar are
        // absent, only progress is reported.
        int id;
        missingId:
        {
            id = R.id.btnConfirm;
            AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.layoutAdContainer;
            FrameLayout layoutAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdContainer == null) {
                break missingId;
            }

            // The cast comes after two lookups, so a root that is not a ConstraintLayout throws
            // ClassCastException only once btnConfirm and layoutAdContainer have been found.
            ConstraintLayout mainView = (ConstraintLayout) rootView;

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.progressHorizontal;
            ProgressBar progressHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (progressHorizontal == null) {
                break missingId;
            }

            id = R.id.textDes01;
            TextView textDes01 = ViewBindings.findChildViewById(rootView, id);
            if (textDes01 == null) {
                break missingId;
            }

            id = R.id.textDes02;
            TextView textDes02 = ViewBindings.findChildViewById(rootView, id);
            if (textDes02 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new AdConfirmBinding((ConstraintLayout) rootView, btnConfirm, layoutAdContainer, mainView, progress, progressHorizontal, textDes01, textDes02, toolbar);
        }
        // getResourceName gives a name of the form package:id/entry, so a missing toolbar yields a
        // message ending in :id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AdConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdConfirmBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing parent with attach set to false lets the inflater build the root's layout params
        // from parent without adding it; the add is done by hand below. When attachToParent is
        // true, parent must be non-null or addView throws NullPointerException.
        View view = inflater.inflate(R.layout.ad_confirm, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

}
