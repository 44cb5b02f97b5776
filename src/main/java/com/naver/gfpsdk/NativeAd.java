/*
 * Defines an abstract native ad that joins the provider and asset-provider interfaces with
 * lifecycle, mute, ad-choices and media accessors, plus a listener that receives the loaded ad.
 * NativeNormalAd is one subclass and fills these by forwarding to a NativeNormalApi.
 */
package com.naver.gfpsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.mediation.NativeAssetProvider;
import com.naver.gfpsdk.mediation.NativeNormalApi;

import ad.omid.RenderType;

public abstract class NativeAd implements AdProvider2, NativeAssetProvider {
    /**
     * Callback that hands the finished ad to the caller once loading succeeds.
     */
    public interface NativeAdLoadListener {
        void onAdLoaded(NativeAd ad);
    }

    public abstract void destroy();

    public abstract NativeNormalApi getNativeApi();

    @Nullable
    public abstract AdMuteAction getAdChoicesData();

    /**
     * Marked non-null, so an implementation with no media must return a placeholder object rather
     * than null.
     */
    @NonNull
    public abstract MediaAsset getMediaData();

    public abstract RenderType getRenderType();

    public abstract boolean isAdInvalidated();

    public abstract boolean isCustomAdChoicesEnabled();

    public abstract void muteAd(AdMuteInfo adMuteInfo);

    public abstract void registerFriendlyObstructionView(View friendlyView);
}
