/*
 * Wraps a mediated simple native ad. Lifecycle and provider queries (destroy, provider name,
 * response info) go to the UnifiedAdMediator, while ad content comes from a NativeSimpleApi
 * attached later through setNativeApi. Until that API is set, the accessors fall back to defaults:
 * empty media data, a null image, a valid state and no obstruction registration.
 */
package com.naver.gfpsdk;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.naver.gfpsdk.mediation.NativeSimpleApi;

import ad.omid.GfpMediaDataImpl;

class NativeSimpleAdAdapter extends NativeSimpleAd {

    private final AdParam adParam;
    private final UnifiedAdMediator adProvider;
    @VisibleForTesting
    NativeSimpleApi nativeApi;

    NativeSimpleAdAdapter(AdParam adParam, @NonNull UnifiedAdMediator adProvider) {
        this.adParam = adParam;
        this.adProvider = adProvider;
    }

    @Override
    public void destroy() {
        // Destroying only stops mediation on the provider; the attached API reference is kept.
        adProvider.stopMediation();
    }

    @Override
    public NativeSimpleApi getNativeSimpleApi() {
        return nativeApi;
    }

    @NonNull
    @Override
    public MediaAsset getMediaData() {
        if (nativeApi != null) {
            return nativeApi.getMediaData();
        } else {
            return new GfpMediaDataImpl();
        }
    }

    @Override
    public boolean isValid() {
        // An ad with no API attached yet counts as valid. Once an API is attached, validity is the
        // inverse of its invalidated flag.
        if (nativeApi != null) {
            return !nativeApi.isAdInvalidated();
        }
        return true;
    }

    @Override
    public AdParam getAdParam() {
        return adParam;
    }

    @Override
    public String getAdProviderName() {
        return adProvider.getAdProviderName();
    }

    @Override
    public ImageResource getImage() {
        return (nativeApi != null) ? nativeApi.getImage() : null;
    }

    @Override
    public ResponseInfo2 getResponseInfo() {
        return adProvider.getResponseInfo();
    }

    @Override
    public void registerFriendlyObstructionView(View anchor) {
        if (nativeApi != null) {
            nativeApi.registerFriendlyObstructionView(anchor);
        }
    }


    /**
     * Called once the mediated ad has loaded; every content accessor returns its default until
     * then.
     */
    void setNativeApi(@NonNull NativeSimpleApi nativeApi) {
        this.nativeApi = nativeApi;
    }
}
