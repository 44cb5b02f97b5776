/*
 * Gives typed access to the switchItem layout: a ConstraintLayout root holding a ProgressBar, a
 * SwitchMaterial and two TextViews. Unlike the other bindings here, the two text views are found
 * by platform ids instead of ids defined in the app's own resources. bind checks all four children
 * before building the instance, and both inflate overloads end there.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SwitchItemBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * progressBar and switchButton are found by app ids; summaryText and titleText use the
     * platform's summary and title ids.
     */
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView summaryText;
    @NonNull
    public final SwitchMaterial switchButton;
    @NonNull
    public final TextView titleText;

    /**
     * Private, so instances come only from bind, which checks every argument for null.
     */
    private SwitchItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull TextView summaryText, @NonNull SwitchMaterial switchButton, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.summaryText = summaryText;
        this.switchButton = switchButton;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SwitchItemBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SwitchItemBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params; attaching happens below, and a true attachToParent
        // needs a non-null parent.
        android.view.View root = inflater.inflate(R.layout.switchItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SwitchItemBinding2 bind(@NonNull View rootView) {
        // Checked in the order progressBar, summary, switchButton, title, so the first missing one
        // in that order is the one reported.
        int viewId = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, viewId);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }

        // A platform id, so the layout must declare this view with @android:id/summary. A missing
        // view is then reported with a name like android:id/summary.
        viewId = android.R.id.summary;
        TextView summaryText = ViewBindings.findChildViewById(rootView, viewId);
        if (summaryText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        viewId = R.id.switchButton;
        SwitchMaterial switchButton = ViewBindings.findChildViewById(rootView, viewId);
        if (switchButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        // Also a platform id. A view given an app id named title would not match here.
        viewId = android.R.id.title;
        TextView titleText = ViewBindings.findChildViewById(rootView, viewId);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
        }
        // summaryText and titleText are both TextView, so swapping them here would compile and
        // show each text in the other's place.
        return new SwitchItemBinding2((ConstraintLayout) rootView, progressBar, summaryText, switchButton, titleText);
    }

}
