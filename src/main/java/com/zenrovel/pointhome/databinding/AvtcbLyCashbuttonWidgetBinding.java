/*
 * View binding for the avtcb_ly_cashbutton_widget layout. inflate builds the tree, then bind looks
 * up seven child views by ID, fails on the first one absent, and stores them with the FrameLayout
 * root in final fields. Callers reach the views through those fields instead of calling
 * findViewById themselves.
 */
package com.zenrovel.pointhome.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenrovel.pointhome.R;

public final class AvtcbLyCashbuttonWidgetBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot. The seven public fields below are its
     * descendants, found by bind.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout phFbBgCoverFrame;

    @NonNull
    public final AppCompatImageView phFbBgCoverHole;

    @NonNull
    public final AppCompatImageView phFbIvCenterIcon;

    @NonNull
    public final AppCompatImageView phFbIvFrame;

    @NonNull
    public final AppCompatImageView phFbIvStateholder;

    @NonNull
    public final TextView phFbTvCoin;

    @NonNull
    public final ProgressBar progressBar;

    private AvtcbLyCashbuttonWidgetBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout phFbBgCoverFrame, @NonNull AppCompatImageView phFbBgCoverHole,
            @NonNull AppCompatImageView phFbIvCenterIcon, @NonNull AppCompatImageView phFbIvFrame,
            @NonNull AppCompatImageView phFbIvStateholder, @NonNull TextView phFbTvCoin,
            @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.phFbBgCoverFrame = phFbBgCoverFrame;
        this.phFbBgCoverHole = phFbBgCoverHole;
        this.phFbIvCenterIcon = phFbIvCenterIcon;
        this.phFbIvFrame = phFbIvFrame;
        this.phFbIvStateholder = phFbIvStateholder;
        this.phFbTvCoin = phFbTvCoin;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvtcbLyCashbuttonWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout params from the XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AvtcbLyCashbuttonWidgetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is given only for layout params. The view is attached by addView when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.avtcb_ly_cashbutton_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvtcbLyCashbuttonWidgetBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so after a break it names the view that was
        // missing.
        int id;
        // The labeled block runs the lookups in order. Any null breaks out to the error path, and
        // only a complete set reaches the return. For example, if ph_fb_iv_frame is absent, the
        // three earlier views are found, the block breaks with id set to R.id.ph_fb_iv_frame, and
        // the exception names that resource.
        missingId: {
            id = R.id.ph_fb_bg_cover_frame;
            FrameLayout phFbBgCoverFrame = ViewBindings.findChildViewById(rootView, id);
            if (phFbBgCoverFrame == null) {
                break missingId;
            }

            id = R.id.ph_fb_bg_cover_hole;
            AppCompatImageView phFbBgCoverHole = ViewBindings.findChildViewById(rootView, id);
            if (phFbBgCoverHole == null) {
                break missingId;
            }

            id = R.id.ph_fb_iv_center_icon;
            AppCompatImageView phFbIvCenterIcon = ViewBindings.findChildViewById(rootView, id);
            if (phFbIvCenterIcon == null) {
                break missingId;
            }

            id = R.id.ph_fb_iv_frame;
            AppCompatImageView phFbIvFrame = ViewBindings.findChildViewById(rootView, id);
            if (phFbIvFrame == null) {
                break missingId;
            }

            id = R.id.ph_fb_iv_stateholder;
            AppCompatImageView phFbIvStateholder = ViewBindings.findChildViewById(rootView, id);
            if (phFbIvStateholder == null) {
                break missingId;
            }

            id = R.id.ph_fb_tv_coin;
            TextView phFbTvCoin = ViewBindings.findChildViewById(rootView, id);
            if (phFbTvCoin == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Casts the root to FrameLayout, so a root of another view type throws
            // ClassCastException here.
            return new AvtcbLyCashbuttonWidgetBinding((FrameLayout) rootView, phFbBgCoverFrame,
                    phFbBgCoverHole, phFbIvCenterIcon, phFbIvFrame, phFbIvStateholder, phFbTvCoin,
                    progressBar);
        }
        // Turns the numeric ID into its resource name for the message, so the error names the
        // missing view rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
