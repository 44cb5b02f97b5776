/*
 * Callbacks a native ad adapter uses to report loading, start errors, impressions, clicks and
 * muting. A successful load hands over a NativeNormalApi alongside the adapter, and both error
 * callbacks carry a non-null GfpError.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;

public interface NativeAdapterListener {

    void onAdLoaded(@NonNull final GfpNativeAdAdapter adapter, @NonNull final NativeNormalApi nativeApi);

    void onLoadError(@NonNull final GfpNativeAdAdapter adapter, @NonNull final GfpError adError);

    void onStartError(@NonNull final GfpNativeAdAdapter adapter, @NonNull final GfpError adError);

    void onAdImpression(@NonNull final GfpNativeAdAdapter adapter);

    void onAdClicked(@NonNull final GfpNativeAdAdapter adapter);

    void onAdMuted(@NonNull final GfpNativeAdAdapter adapter);
}
