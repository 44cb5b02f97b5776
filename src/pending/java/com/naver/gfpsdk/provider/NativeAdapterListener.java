/*
 * Callbacks through which a native adapter reports loading, errors, impressions, clicks and mutes.
 */
package com.naver.gfpsdk.provider;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;

public interface NativeAdapterListener {

    /**
     * A successful load passes the NativeNormalApi object along with the adapter.
     */
    void onAdLoaded(@NonNull GfpNativeAdAdapter adapter,
                    @NonNull NativeNormalApi nativeAd);

    void onLoadError(@NonNull GfpNativeAdAdapter adapter,
                     @NonNull GfpError error);

    void onStartError(@NonNull GfpNativeAdAdapter adapter,
                      @NonNull GfpError error);

    void onAdImpression(@NonNull GfpNativeAdAdapter adapter);

    void onAdClicked(@NonNull GfpNativeAdAdapter adapter);

    void onAdMuted(@NonNull GfpNativeAdAdapter adapter);
}
