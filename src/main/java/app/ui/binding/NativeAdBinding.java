/*
 * Inflates the native ad layout and binds its root ad container together with three required
 * descendants, one of which is wrapped in its own binding via NativeAdBinding2.bind. bind is the
 * one place that checks the tree: it casts the root, then looks each child up in turn and throws
 * if any is absent, so a binding exists only when all views are present. The private root field
 * and the first public field hold the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsarix.v3mobilesecurity.R;
import com.telvilia.ads.custom.AdsNativeView;
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd;
import com.naver.gfpsdk.GfpNativeSimpleAdView;

/**
 * {@link ViewBinding} for the native ad layout.
 * Holds native ad views: AdPopcorn, Gfp, AdsNativeView, and included adpopcorn_native_ad_view.
 */
public final class NativeAdBinding implements ViewBinding {
    @NonNull
    private final AdPopcornSSPNativeAd root;

    @NonNull
    public final AdPopcornSSPNativeAd adpopcornNativeAd;

    /**
     * Holds a nested binding rather than a raw view, built from the child view found under this
     * id.
     */
    @NonNull
    public final NativeAdBinding2 adpopcornNativeAdView;

    @NonNull
    public final AdsNativeView coupangAdsNativeView;

    @NonNull
    public final GfpNativeSimpleAdView gfpNativeSimpleAd;

    private NativeAdBinding(
            @NonNull AdPopcornSSPNativeAd rootView,
            @NonNull AdPopcornSSPNativeAd adpopcornNativeAd,
            @NonNull NativeAdBinding2 adpopcornNativeAdViewBinding,
            @NonNull AdsNativeView coupangAdsNativeView,
            @NonNull GfpNativeSimpleAdView gfpNativeSimpleAd) {
        this.root = rootView;
        this.adpopcornNativeAd = adpopcornNativeAd;
        this.adpopcornNativeAdView = adpopcornNativeAdViewBinding;
        this.coupangAdsNativeView = coupangAdsNativeView;
        this.gfpNativeSimpleAd = gfpNativeSimpleAd;
    }

    @Override
    @NonNull
    public AdPopcornSSPNativeAd getRoot() {
        return root;
    }

    @NonNull
    public static NativeAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NativeAdBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root that bind expects;
        // parent, if given, only supplies layout params. When attachToParent is true, parent must
        // be non-null or addView throws.
        View root = inflater.inflate(R.layout.native_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NativeAdBinding bind(@NonNull View rootView) {
        int id;
        // The root must itself be the ad container type; any other view makes this cast throw
        // ClassCastException before any child lookup.
        AdPopcornSSPNativeAd adpopcornNativeAd = (AdPopcornSSPNativeAd) rootView;
        id = R.id.adpopcorn_native_ad_view;
        View adpopcornNativeAdViewView = ViewBindings.findChildViewById(rootView, id);
        if (adpopcornNativeAdViewView != null) {
            NativeAdBinding2 adpopcornNativeAdViewBinding = NativeAdBinding2.bind(adpopcornNativeAdViewView);
            id = R.id.coupang_ads_native_view;
            AdsNativeView coupangAdsNativeView = ViewBindings.findChildViewById(rootView, id);
            if (coupangAdsNativeView != null) {
                id = R.id.gfp_native_simple_ad;
                GfpNativeSimpleAdView gfpNativeSimpleAd = ViewBindings.findChildViewById(rootView, id);
                if (gfpNativeSimpleAd != null) {
                    return new NativeAdBinding(adpopcornNativeAd, adpopcornNativeAd, adpopcornNativeAdViewBinding, coupangAdsNativeView, gfpNativeSimpleAd);
                }
            }
        }
        // id still holds the last looked-up id, so the message names the first missing child; for
        // example, if the first child is found but the second is not, id is the second child's id
        // and its resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
