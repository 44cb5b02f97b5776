/*
 * Static notify helpers, one per AdPlaybackListener callback, each taking the listener and either
 * an AdPlaybackInfo or a GfpError. Every body is empty, so none of them calls the listener, and
 * passing null for either argument raises no error.
 */
package com.naver.gfpsdk;

public final class AdPlaybackEvents {

    public static void notifyAdStarted(AdPlaybackListener listener, AdPlaybackInfo info) {
    }

    public static void notifyAdPaused(AdPlaybackListener listener, AdPlaybackInfo info) {
    }

    public static void notifyAdResumed(AdPlaybackListener listener, AdPlaybackInfo info) {
    }

    public static void notifyAdSkipped(AdPlaybackListener listener, AdPlaybackInfo info) {
    }

    public static void notifyAdCompleted(AdPlaybackListener listener, AdPlaybackInfo info) {
    }

    public static void notifyAdClicked(AdPlaybackListener listener, AdPlaybackInfo info) {
    }

    public static void notifyAdProgress(AdPlaybackListener listener, AdPlaybackInfo info) {
    }

    public static void notifyError(AdPlaybackListener listener, GfpError error) {
    }
}
