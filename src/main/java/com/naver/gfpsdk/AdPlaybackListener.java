/*
 * Callback contract for ad playback. Six playback callbacks and a progress tick each receive an
 * AdPlaybackInfo snapshot, while failures arrive through onError with a GfpError.
 */
package com.naver.gfpsdk;

/**
 * Receive player lifecycle callbacks.
 */
public interface AdPlaybackListener {

    void onAdStarted(AdPlaybackInfo info);

    void onAdPaused(AdPlaybackInfo info);

    void onAdResumed(AdPlaybackInfo info);

    void onAdSkipped(AdPlaybackInfo info);

    void onAdCompleted(AdPlaybackInfo info);

    void onAdClicked(AdPlaybackInfo info);

    void onAdProgress(AdPlaybackInfo info);

    void onError(GfpError error);
}
