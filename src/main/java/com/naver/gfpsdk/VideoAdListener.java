/*
 * Callback base for video ad player events, covering loading, playback states, clicks, skips and
 * failures. Every method is empty, so a subclass overrides only the events it handles. Each method
 * receives the VideoAdPlayer the event concerns.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

public class VideoAdListener {

    public void onAdPaused(@NonNull VideoAdPlayer videoAdPlayer) {
    }

    /**
     * The error is declared non-null, so overrides can read it without a null check.
     */
    public void onAdFailed(@NonNull VideoAdPlayer videoAdPlayer, @NonNull GfpError error) {
    }

    public void onAdCompleted(@NonNull VideoAdPlayer videoAdPlayer) {
    }

    public void onAdStopped(@NonNull VideoAdPlayer videoAdPlayer) {
    }

    public void onAdStarted(@NonNull VideoAdPlayer videoAdPlayer) {
    }

    public void onAdPlayed(@NonNull VideoAdPlayer videoAdPlayer) {

    }

    public void onAdResumed(@NonNull VideoAdPlayer videoAdPlayer) {
    }

    public void onAdReady(@NonNull VideoAdPlayer videoAdPlayer) {
    }

    public void onAdLoaded(@NonNull VideoAdPlayer videoAdPlayer) {
    }

    public void onAdClicked(@NonNull VideoAdPlayer videoAdPlayer) {
    }

    public void onAdSkipped(@NonNull VideoAdPlayer videoAdPlayer) {
    }
}
