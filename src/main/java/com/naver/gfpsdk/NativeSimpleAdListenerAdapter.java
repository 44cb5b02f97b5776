/*
 * Bridges a GfpNativeSimpleAdAdapter to the wrapper's listener. Attaching a listener sends the
 * stored NativeSimpleAdMutableParam to the adapter. Clicks, impressions, mute, expandable events
 * and errors are then forwarded only while a listener is set. On load, the NativeSimpleApi is
 * stored in nativeSimpleAd before the listener sees it.
 */
package com.naver.gfpsdk;

import androidx.annotation.NonNull;

import com.naver.gfpsdk.internal.AdEvents;
import com.naver.gfpsdk.mediation.GfpNativeSimpleAdAdapter;
import com.naver.gfpsdk.mediation.NativeSimpleAdapterListener;
import com.naver.gfpsdk.mediation.NativeSimpleApi;

import ad.omid.NativeSimpleAdMutableParam;

final class NativeSimpleAdListenerAdapter extends AdAdapterWrapper<GfpNativeSimpleAdAdapter> implements NativeSimpleAdapterListener {

    @NonNull
    public final NativeSimpleAdMutableParam request;

    @NonNull
    public final NativeSimpleAdAdapter nativeSimpleAd;

    public NativeSimpleAdListenerAdapter(@NonNull GfpNativeSimpleAdAdapter adapter,
                                         @NonNull NativeSimpleAdMutableParam request,
                                         @NonNull NativeSimpleAdAdapter nativeSimpleAd) {
        super(adapter);
        this.request = request;
        this.nativeSimpleAd = nativeSimpleAd;
    }

    @Override
    public void onEvent(@NonNull AdEvents.AdEvent2 event) {
        if (listener != null) {
            listener.onEvent(event);
        }
    }

    /**
     * The wrapper takes the listener first, then the adapter is asked to load with this object as
     * its callback, so every result comes back through the overrides below.
     */
    @Override
    public void attachListener(@NonNull final BottomBarView listener) {
        super.attachListener(listener);
        adapter.requestAd(request, this);
    }

    @Override
    public void onAdClicked(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter) {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdImpression(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter) {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    /**
     * setNativeApi runs even when no listener is set, so the ad still holds its API if a listener
     * is attached later.
     */
    @Override
    public void onAdLoaded(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter, @NonNull NativeSimpleApi simpleApi) {
        nativeSimpleAd.setNativeApi(simpleApi);
        if (listener != null) {
            listener.onAdLoaded(nativeSimpleAd);
        }
    }

    @Override
    public void onAdMuted(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter) {
        if (listener != null) {
            listener.onAdMuted();
        }
    }

    /**
     * Passes on only the ExpandableAd and drops the adapter argument, as every forward here does.
     */
    @Override
    public void onExpandableAdEvent(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter, @NonNull ExpandableAd ad) {
        if (listener != null) {
            listener.onExpandableAdEvent(ad);
        }
    }

    /**
     * Load failures go to onLoadError, but onStartError forwards to onAdError, keeping the two
     * failure paths apart.
     */
    @Override
    public void onLoadError(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter, @NonNull GfpError error) {
        if (listener != null) {
            listener.onLoadError(error);
        }
    }

    @Override
    public void onStartError(@NonNull GfpNativeSimpleAdAdapter nativeSimpleAdapter, @NonNull GfpError error) {
        if (listener != null) {
            listener.onAdError(error);
        }
    }
}
