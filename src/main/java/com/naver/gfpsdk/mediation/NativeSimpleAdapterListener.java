/*
 * Callbacks a simple native ad adapter uses to report loading, start errors, impressions, clicks,
 * muting and expandable ad events. A successful load delivers the NativeSimpleApi that later
 * tracks the ad view, and error callbacks carry a non-null GfpError.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.ExpandableAd;
import com.naver.gfpsdk.GfpError;

public interface NativeSimpleAdapterListener {

    void onAdLoaded(@NonNull final GfpNativeSimpleAdAdapter adapter, @NonNull final NativeSimpleApi nativeApi);

    void onLoadError(@NonNull final GfpNativeSimpleAdAdapter adapter, @NonNull final GfpError adError);

    void onStartError(@NonNull final GfpNativeSimpleAdAdapter adapter, @NonNull final GfpError adError);

    void onAdImpression(@NonNull final GfpNativeSimpleAdAdapter adapter);

    void onAdClicked(@NonNull final GfpNativeSimpleAdAdapter adapter);

    void onAdMuted(@NonNull final GfpNativeSimpleAdAdapter adapter);

    void onExpandableAdEvent(@NonNull final GfpNativeSimpleAdAdapter adapter, @NonNull final ExpandableAd expandableAd);
}
