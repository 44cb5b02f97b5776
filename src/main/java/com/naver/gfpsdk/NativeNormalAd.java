/*
 * Puts a mediation-side native API behind the NativeAd contract. The ad is built with its request
 * parameters and mediator, and the API is attached later through setApi. Until then each guarded
 * getter gives a fallback: null, an empty media object, invalidated true or custom ad choices
 * false. Mute and obstruction calls do nothing in that state. Provider name and response info come
 * from the mediator instead, so they answer before an API exists, and destroy stops mediation
 * without clearing the API.
 */
package com.naver.gfpsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.gfpsdk.mediation.NativeNormalApi;

import ad.omid.GfpMediaDataImpl;
import ad.omid.RenderType;

class NativeNormalAd extends NativeAd {
    /**
     * Request parameters this ad was loaded with, returned unchanged by getAdParam.
     */
    public final AdParam adParam;
    /**
     * Mediator that ran the load; it supplies provider name and response info and is stopped by
     * destroy.
     */
    public final UnifiedAdMediator adProvider;
    /**
     * Null until setApi runs; public for tests so they can inject an API directly.
     */
    @VisibleForTesting
    public NativeNormalApi api;

    public NativeNormalAd(@NonNull AdParam adParam, @NonNull UnifiedAdMediator adProvider) {
        this.adParam = adParam;
        this.adProvider = adProvider;
    }

    @Override
    public void destroy() {
        // Only stops mediation; the api reference is kept, so getters can still forward to it
        // after destroy.
        adProvider.stopMediation();
    }

    @Override
    public NativeNormalApi getNativeApi() {
        // Returns the field unguarded, so this is null before setApi, unlike the guarded getters.
        return this.api;
    }

    @Nullable
    @Override
    public AdMuteAction getAdChoicesData() {
        return api != null ? api.getAdChoicesData() : null;
    }

    @NonNull
    @Override
    public MediaAsset getMediaData() {
        // The return is declared non-null, so with no API a new empty GfpMediaDataImpl is built on
        // each call instead of returning null.
        return api != null ? api.getMediaData() : new GfpMediaDataImpl();
    }

    @Override
    public AdParam getAdParam() {
        return adParam;
    }

    @Override
    public String getAdProviderName() {
        // Read from the mediator, not the API, so this works before setApi.
        return adProvider.getAdProviderName();
    }

    @Nullable
    @Override
    public BackgroundColorProvider getAdStyleOption() {
        return api != null ? api.getAdStyleOption() : null;
    }

    @Override
    public String getAdvertiserName() {
        return api != null ? api.getAdvertiserName() : null;
    }

    @Nullable
    @Override
    public NativeAdStyle getAdvertiserNameWithOption() {
        return api != null ? api.getAdvertiserNameWithOption() : null;
    }

    @Override
    public String getBody() {
        return api != null ? api.getBody() : null;
    }

    @Nullable
    @Override
    public NativeAdStyle getBodyWithOption() {
        return api != null ? api.getBodyWithOption() : null;
    }

    @Override
    public String getCallToAction() {
        return api != null ? api.getCallToAction() : null;
    }

    @Nullable
    @Override
    public NativeAdStyle getCallToActionWithOption() {
        return api != null ? api.getCallToActionWithOption() : null;
    }

    @Nullable
    @Override
    public ImageResource getExtraImage(@NonNull String key) {
        // The key is passed through unchanged; with no API any key gives null.
        return api != null ? api.getExtraImage(key) : null;
    }

    @Nullable
    @Override
    public String getExtraText(@NonNull String key) {
        return api != null ? api.getExtraText(key) : null;
    }

    @Nullable
    @Override
    public NativeAdStyle getExtraTextWithOption(@NonNull String key) {
        return api != null ? api.getExtraTextWithOption(key) : null;
    }

    @Override
    public ImageResource getIcon() {
        return api != null ? api.getIcon() : null;
    }

    @Override
    public ImageResource getImage() {
        return api != null ? api.getImage() : null;
    }

    @Override
    public String getNotice() {
        return api != null ? api.getNotice() : null;
    }

    @Nullable
    @Override
    public NativeAdStyle getNoticeWithOption() {
        return api != null ? api.getNoticeWithOption() : null;
    }


    @Override
    public ResponseInfo2 getResponseInfo() {
        return adProvider.getResponseInfo();
    }

    @Override
    public String getSocialContext() {
        return api != null ? api.getSocialContext() : null;
    }

    @Nullable
    @Override
    public NativeAdStyle getSocialContextWithOption() {
        return api != null ? api.getSocialContextWithOption() : null;
    }

    @Override
    public String getTitle() {
        return api != null ? api.getTitle() : null;
    }

    @Nullable
    @Override
    public NativeAdStyle getTitleWithOption() {
        return api != null ? api.getTitleWithOption() : null;
    }

    @Override
    public RenderType getRenderType() {
        // Returns null without an API, although the abstract method carries no nullability
        // annotation.
        return api != null ? api.getRenderType() : null;
    }

    @Override
    public boolean isAdInvalidated() {
        // With no API this reports true, the same answer as an ad the API itself marked invalid.
        return api != null ? api.isAdInvalidated() : true;
    }

    @Override
    public boolean isCustomAdChoicesEnabled() {
        // Defaults to false, so no custom ad-choices handling is assumed without an API.
        return api != null ? api.isCustomAdChoicesEnabled() : false;
    }

    @Override
    public void muteAd(AdMuteInfo adMuteInfo) {
        // Ignored before setApi; the mute info is not stored for later.
        if (api != null) {
            api.muteAd(adMuteInfo);
        }
    }

    @Override
    public void registerFriendlyObstructionView(View friendlyView) {
        if (api != null) {
            api.registerFriendlyObstructionView(friendlyView);
        }
    }

    /**
     * Attaches the loaded API; a later call replaces the earlier one, and the guarded getters
     * forward to it from then on.
     */
    public void setApi(@NonNull NativeNormalApi api) {
        this.api = api;
    }
}
