/*
 * Receives the callbacks that GfpVideoAdAdapter forwards. In that adapter, the two error callbacks
 * fire in any state, while the others fire only while the adapter is active.
 */
package com.naver.gfpsdk.provider;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;

public interface VideoAdapterListener {

    void onAdLoaded(@NonNull GfpVideoAdAdapter adapter);

    void onLoadError(@NonNull GfpVideoAdAdapter adapter,
                     @NonNull GfpError error);

    void onStartError(@NonNull GfpVideoAdAdapter adapter,
                      @NonNull GfpError error);

    void onAdStarted(@NonNull GfpVideoAdAdapter adapter);

    void onAdClicked(@NonNull GfpVideoAdAdapter adapter);

    void onAdResumed(@NonNull GfpVideoAdAdapter adapter);

    void onAdPaused(@NonNull GfpVideoAdAdapter adapter);

    void onAdCompleted(@NonNull GfpVideoAdAdapter adapter);

    void onAdSkipped(@NonNull GfpVideoAdAdapter adapter);
}
