/*
 * Bridges one video adapter to a BaseInStreamVideoAd and an optional BottomBarView listener.
 * attachListener stores the listener, then requests the ad with this wrapper as the callback.
 * Playback callbacks go only to the tracker, while events, clicks, loads and errors also go to the
 * listener once it is attached. There is no destroy override, so teardown only destroys the
 * adapter.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.AdEvents.AdEvent2;
import com.naver.gfpsdk.mediation.GfpVideoAdAdapter;
import com.naver.gfpsdk.mediation.VideoAdapterListener;

import ad.omid.VideoAdMutableParam;

final class VideoAdapterWrapper extends AdAdapterWrapper<GfpVideoAdAdapter> implements VideoAdapterListener {
    public final BaseInStreamVideoAd tracker;
    @NonNull
    public final VideoAdMutableParam adRequest;

    public VideoAdapterWrapper(@NonNull GfpVideoAdAdapter adapter,
                               @NonNull VideoAdMutableParam adRequest,
                               @NonNull BaseInStreamVideoAd tracker) {
        super(adapter);
        this.adRequest = adRequest;
        this.tracker = tracker;
    }

    @Override
    public void onEvent(@NonNull AdEvent2 event) {
        // The tracker sees each event before the listener does.
        tracker.forwardEvent(event);
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    @Override
    public void attachListener(@NonNull BottomBarView listener) {
        super.attachListener(listener);
        // Requesting after super.attachListener means callbacks from requestAd find the listener
        // already set.
        adapter.requestAd(adRequest, this);
    }

    @Override
    public void onAdClicked(@NonNull GfpVideoAdAdapter adapter) {
        tracker.onAdFinished();
        if (listener != null) listener.onAdClicked();
    }

    @Override
    public void onAdCompleted(@NonNull GfpVideoAdAdapter adapter) {
        tracker.onAdStarted();
    }

    @Override
    public void onAdLoaded(@NonNull GfpVideoAdAdapter adapter) {
        // The tracker gets the adapter's player controller first, so the controller is already
        // attached when the listener receives the tracker.
        tracker.attachController(adapter.getPlayerController());
        if (listener != null) listener.onAdLoaded(tracker);
    }

    @Override
    public void onAdPaused(@NonNull GfpVideoAdAdapter adapter) {
        tracker.onAdPaused();
    }

    @Override
    public void onAdResumed(@NonNull GfpVideoAdAdapter adapter) {
        tracker.onAdResumed();
    }

    @Override
    public void onAdSkipped(@NonNull GfpVideoAdAdapter adapter) {
        tracker.onAdSkipped();
    }

    @Override
    public void onAdStarted(@NonNull GfpVideoAdAdapter adapter) {
        tracker.onAdDismissed();
    }

    @Override
    public void onLoadError(@NonNull GfpVideoAdAdapter adapter, @NonNull GfpError error) {
        // Load errors go only to the listener; start errors below also notify the tracker.
        if (listener != null) listener.onLoadError(error);
    }

    @Override
    public void onStartError(@NonNull GfpVideoAdAdapter adapter, @NonNull GfpError error) {
        tracker.notifyAdError(error);
        if (listener != null) listener.onAdError(error);
    }

}
