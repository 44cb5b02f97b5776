/*
 * Runs mediation for interstitial ads and relays its results to an InterstitialAdManager.
 * onAdapterCreated wraps each new adapter in an InterstitialAdListener and attaches it to the
 * adapter slot. Loaded state, invalidation and showing are answered by the adapter in the slot,
 * and each returns false when the slot holds no interstitial adapter. Tracking events, saved state
 * logs and mediation failures are passed on to the manager.
 */
package com.naver.gfpsdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import ad.omid.ProductType;
import ads.services.NaverAdsLogger;
import com.naver.gfpsdk.mediation.GfpInterstitialAdAdapter;
import com.naver.gfpsdk.internal.AdEvents;

final class InterstitialAdMediator extends AdMediator<GfpInterstitialAdAdapter, ThemeConfig> {
    public static final String TAG = "InterstitialAdMediator";

    public final InterstitialAdManager listener;

    public InterstitialAdMediator(@NonNull Context context,
                           @NonNull AdParam adParam,
                           @NonNull InterstitialAdManager listener) {
        super(context, adParam);
        this.listener = listener;
    }

    @Override
    public void onTrackingEvent(String type, String eventData) {
        listener.notifyCustomEventData(type, eventData);
    }

    @Override
    public void onTrackingError(String body) {
        listener.notifyCustomEvent(body);
    }

    @Override
    public void onStateLogSaved(@NonNull AdEvents.AdEvent2 event) {
        // The event is kept in the mediator's own list before the manager is told.
        events.add(event);
        listener.dispatchInternalEvent(event);
    }

    @Override
    public ProductType getMediationType() {
        return ProductType.INTERSTITIAL;
    }

    @Override
    public long getLoadTimeout() {
        // A positive expiry time from the manager wins; zero or a negative value falls back to the
        // SDK-wide expiry, so 0 uses the SDK value.
        return listener.getExpireTime() > 0 ? listener.getExpireTime() : GfpSdk.getSdkProperties().getExpireTime();
    }

    @Override
    public void onMediationFailed(@NonNull GfpError error) {
        NaverAdsLogger.warn(TAG, "onFailed: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());

        listener.onLoadFailed(error);
    }

    public boolean isAdInvalidated() {
        // instanceof is false for null, so an empty slot yields false.
        if (adapterSlot.getAdapter() instanceof GfpInterstitialAdAdapter) {
            return ((GfpInterstitialAdAdapter) adapterSlot.getAdapter()).isAdInvalidated();
        } else {
            return false;
        }
    }

    public boolean isAdLoaded() {
        if (adapterSlot.getAdapter() instanceof GfpInterstitialAdAdapter) {
            return ((GfpInterstitialAdAdapter) adapterSlot.getAdapter()).isLoaded();
        } else {
            return false;
        }
    }

    @Override
    public void onAdapterCreated(@NonNull GfpInterstitialAdAdapter adapter) {
        // The wrapper is set before attachListener, so the slot has it to attach.
        adapterSlot.setWrapper(new InterstitialAdListener(adapter, options, listener));
        adapterSlot.attachListener();
    }

    public boolean showAd(@NonNull Activity activity) {
        if (adapterSlot.getAdapter() instanceof GfpInterstitialAdAdapter) {
            try {
                return ((GfpInterstitialAdAdapter) adapterSlot.getAdapter()).showAd(activity);
            } catch (Exception e) {
                listener.handleShowError(GfpError.create(
                        GfpErrorCode.INTERSTITIAL_RENDERING_ERROR,
                        "GFP_FAILED_TO_RENDER_INTERSTITIAL_AD",
                        e.getMessage(),
                        AdResultCode.ERROR
                ));
                return false;
            }
        }
        return false;
    }
}
