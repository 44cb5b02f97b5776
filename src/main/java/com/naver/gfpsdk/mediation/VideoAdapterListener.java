/*
 * Callbacks a video ad adapter uses to report its playback lifecycle: load, start, pause, resume,
 * click, completion and skip. Load and start errors carry a GfpError, and every callback names the
 * reporting adapter.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.GfpError;

public interface VideoAdapterListener {

    void onAdLoaded(@NonNull final GfpVideoAdAdapter adapter);

    void onLoadError(@NonNull final GfpVideoAdAdapter adapter, @NonNull final GfpError adError);

    void onStartError(@NonNull final GfpVideoAdAdapter adapter, @NonNull final GfpError adError);

    void onAdStarted(@NonNull final GfpVideoAdAdapter adapter);

    void onAdPaused(@NonNull final GfpVideoAdAdapter adapter);

    void onAdResumed(@NonNull final GfpVideoAdAdapter adapter);

    void onAdClicked(@NonNull final GfpVideoAdAdapter adapter);

    void onAdCompleted(@NonNull final GfpVideoAdAdapter adapter);

    void onAdSkipped(@NonNull final GfpVideoAdAdapter adapter);
}
