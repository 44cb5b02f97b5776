/*
 * View binding for the ph_banner_ad_view layout, whose FrameLayout root also serves as bannerFrame
 * and contains bannerContent. bind needs only one lookup, for banner_content, and throws with that
 * ID's name if it is absent.
 */
package com.zenrovel.pointhome.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrovel.pointhome.R;

public final class PhBannerAdViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout bannerContent;

    @NonNull
    public final FrameLayout bannerFrame;

    private PhBannerAdViewBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout bannerContent, @NonNull FrameLayout bannerFrame) {
        this.rootView = rootView;
        this.bannerContent = bannerContent;
        this.bannerFrame = bannerFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PhBannerAdViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhBannerAdViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. addView attaches it only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.ph_banner_ad_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhBannerAdViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.banner_content;
            // The only required child. If it is absent, the block breaks out with id still set to
            // R.id.banner_content.
            FrameLayout bannerContent = ViewBindings.findChildViewById(rootView, id);
            if (bannerContent == null) {
                break missingId;
            }

            // No lookup for the frame: the root itself is stored, so rootView and bannerFrame are
            // the same object.
            FrameLayout bannerFrame = (FrameLayout) rootView;

            return new PhBannerAdViewBinding((FrameLayout) rootView, bannerContent, bannerFrame);
        }
        // Reached only when banner_content is missing, since that is the single lookup that can
        // break out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
