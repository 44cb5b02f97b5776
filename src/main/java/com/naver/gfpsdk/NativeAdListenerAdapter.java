/*
 * Bridges a GfpNativeAdAdapter to the wrapper's listener. Attaching a listener starts the ad
 * request with the stored NativeAdParam. Each adapter callback then goes to that listener when one
 * is set, and calls with no listener are dropped. On load, the received NativeNormalApi is first
 * put into the NativeNormalAd, so the listener gets an ad that is ready to use.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.AdEvents;
import com.naver.gfpsdk.mediation.GfpNativeAdAdapter;
import com.naver.gfpsdk.mediation.NativeAdapterListener;
import com.naver.gfpsdk.mediation.NativeNormalApi;

import model.NativeAdParam;

final class NativeAdListenerAdapter extends AdAdapterWrapper<GfpNativeAdAdapter> implements NativeAdapterListener {

    @NonNull
    public final NativeAdParam request;

    @NonNull
    public final NativeNormalAd nativeAd;

    public NativeAdListenerAdapter(@NonNull GfpNativeAdAdapter adapter,
                                   @NonNull NativeAdParam request,
                                   @NonNull NativeNormalAd nativeAd) {
        super(adapter);
        this.request = request;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onEvent(@NonNull AdEvents.AdEvent2 event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    /**
     * Hands the listener to the wrapper first, then asks the adapter to load, passing this object
     * as its callback so results return through the methods below.
     */
    @Override
    public void attachListener(@NonNull final BottomBarView listener) {
        super.attachListener(listener);
        adapter.requestAd(request, this);
    }

    @Override
    public void onAdClicked(@NonNull GfpNativeAdAdapter nativeAdapter) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(@NonNull GfpNativeAdAdapter nativeAdapter) {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    /**
     * setApi runs even with no listener attached, so the ad keeps its API.
     */
    @Override
    public void onAdLoaded(@NonNull GfpNativeAdAdapter nativeAdapter, @NonNull NativeNormalApi nativeApi) {
        nativeAd.setApi(nativeApi);
        if (listener != null) {
            listener.onAdLoaded(nativeAd);
        }
    }

    @Override
    public void onAdMuted(@NonNull GfpNativeAdAdapter nativeAdapter) {
        if (listener != null) {
            listener.onAdMuted();
        }
    }

    /**
     * Load failures go to onLoadError, while onStartError reports through onAdError, so the
     * listener can tell the two failure kinds apart.
     */
    @Override
    public void onLoadError(@NonNull GfpNativeAdAdapter nativeAdapter, @NonNull GfpError error) {
        if (listener != null) {
            listener.onLoadError(error);
        }
    }

    @Override
    public void onStartError(@NonNull GfpNativeAdAdapter nativeAdapter, @NonNull GfpError error) {
        if (listener != null) {
            listener.onAdError(error);
        }
    }
}
