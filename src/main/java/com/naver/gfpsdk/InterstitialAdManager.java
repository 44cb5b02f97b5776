/*
 * Manages the life of one interstitial ad. loadAd stops any earlier mediation, marks the state
 * LOADING and starts a fresh InterstitialAdMediator over the registered interstitial adapter
 * classes. That mediator reports back through notifyLoaded, onLoadFailed and the notify methods,
 * each of which forwards to the public listener, the internal observer or the tracking sink when
 * that one is set. The load outcome and error are recorded so setListener can replay them to a
 * listener attached late. Loading, recording a result and setting the listener all lock the
 * instance, so a listener attached around the result gets it either live or as a replay.
 */
package com.naver.gfpsdk;

import android.app.Activity;
import android.content.Context;

import com.naver.gfpsdk.internal.AdEventObserver;
import com.naver.gfpsdk.internal.AdEvents;
import com.naver.gfpsdk.internal.AdProviderRegistry;

import ad.omid.AdEventSink;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import ads.services.NaverAdsLogger;

public class InterstitialAdManager extends BaseAdManager {
    public static final String TAG = "GfpInterstitialAdManager";

    public final Context context;

    public AdParam adParam;

    @VisibleForTesting
    public ThemeConfig themeConfig;

    @VisibleForTesting
    public AdEventObserver internalListener;

    @VisibleForTesting
    public AdEventListener3 listener;

    /**
     * Stored by setExpireTime and read back by getExpireTime; nothing else in this class consults
     * it.
     */
    @VisibleForTesting
    public long expireTime;

    @VisibleForTesting
    public AdEventSink eventListener;

    @VisibleForTesting
    public InterstitialAdMediator adLoader;

    /**
     * Written under the instance lock by the methods here: LOADING by loadAd, LOADED by
     * notifyLoaded and ERROR by onLoadFailed. setListener reads it to choose what to replay.
     */
    @VisibleForTesting
    public AdLoadState state = AdLoadState.IDLE;

    /**
     * Not cleared when a new load starts, but loadAd moves state to LOADING, so setListener stops
     * replaying it.
     */
    @VisibleForTesting
    public GfpError error = null;

    public InterstitialAdManager(@NonNull Context context, @NonNull AdParam adParam) {
        this.context = context;
        this.adParam = adParam;
    }

    @Override
    public void destroy() {
        // Only stops the current mediation; state, error and the adLoader reference are left as
        // they are.
        if (adLoader != null) {
            adLoader.stopMediation();
        }
    }

    @Override
    public boolean isLoaded() {
        // Requires a loaded ad that is not invalidated. isReady drops the invalidation check, so
        // it can be true while this is false.
        return adLoader != null && adLoader.isAdLoaded() && !adLoader.isAdInvalidated();
    }

    @Override
    public boolean isReady() {
        return adLoader != null && adLoader.isAdLoaded();
    }

    @Override
    public boolean showAd(@NonNull Activity context) {
        // Returns false without a loader; otherwise the mediator decides whether the ad was shown.
        return adLoader != null && adLoader.showAd(context);
    }

    @Override
    public AdParam getAdParam() {
        return adParam;
    }

    @Override
    public String getAdProviderName() {
        if (adLoader != null) {
            return adLoader.getAdProviderName();
        }
        return null;
    }

    @Override
    public ResponseInfo2 getResponseInfo() {
        if (adLoader != null) {
            return adLoader.getResponseInfo();
        }
        return null;
    }

    public void notifyImpression() {
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /**
     * error must be non-null, because its fields are read for the log. State and error are
     * recorded before the log and before the listener call.
     */
    public synchronized void onLoadFailed(GfpError error) {
        this.state = AdLoadState.ERROR;
        this.error = error;
        NaverAdsLogger.warn(TAG, "failedToLoad: code[%d] subCode[%s] message[%s]", error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        if (listener != null) {
            listener.onAdFailedToLoad(this, error);
        }
    }

    public void dispatchInternalEvent(AdEvents.AdEvent2 event) {
        {
            if (internalListener != null) {
                internalListener.onEvent(event);
            }
        }
    }

    public void setInternalListener(AdEventObserver listener) {
        this.internalListener = listener;
    }

    public void notifyCustomEvent(String event) {
        if (eventListener != null) {
            eventListener.trackEvent(event);
        }
    }

    public void notifyCustomEventData(String key, String value) {
        if (eventListener != null) {
            eventListener.trackEvent(key, value);
        }
    }

    public void setEventListener(AdEventSink eventListener) {
        this.eventListener = eventListener;
    }

    public void notifyAdOpened() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    /**
     * Show failures are logged and forwarded but leave state and the recorded error untouched, so
     * setListener will not replay them.
     */
    public void handleShowError(GfpError error) {
        NaverAdsLogger.warn(TAG, "failedToShow: code[%d] subCode[%s] message[%s]", error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        if (listener != null) {
            listener.onAdFailedToLoad(this, error);
        }
    }

    public void notifyAdClosed() {
        if (listener != null) {
            listener.onAdStarted(this);
        }
    }

    @NonNull
    public ThemeConfig getAdRequest() {
        if (themeConfig == null) {
            themeConfig = new ThemeConfig.Builder().build();
        }
        return themeConfig;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public synchronized void notifyLoaded() {
        this.state = AdLoadState.LOADED;
        if (listener != null) {
            listener.onAdImpression(this);
        }
    }

    /**
     * Replays the last outcome to the new listener. LOADED fires onAdImpression and ERROR fires
     * onAdFailedToLoad. IDLE and LOADING replay nothing and wait for live callbacks. Passing null
     * only clears the listener.
     */
    public synchronized void setListener(AdEventListener3 eventListener) {
        this.listener = eventListener;
        if (eventListener != null && this.state == AdLoadState.LOADED) {
            eventListener.onAdImpression(this);
        } else if (eventListener != null && this.state == AdLoadState.ERROR) {
            if (error != null) {
                eventListener.onAdFailedToLoad(this, error);
            } else {
                // Fallback for a recorded ERROR state whose error is null, reported with the
                // generic LOAD_ERROR code.
                eventListener.onAdFailedToLoad(this, GfpError.create(GfpErrorCode.LOAD_ERROR, "GFP_INTERNAL_ERROR"));
            }
        }
    }

    public void setAdParam(@NonNull AdParam adParam) {
        this.adParam = adParam;
    }

    /**
     * Annotated as non-negative; the value is stored exactly as given.
     */
    public void setExpireTime(@IntRange(from = 0) long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public synchronized void loadAd() {
        // Stops the previous mediator before its reference is overwritten, since it cannot be
        // reached from here afterwards.
        destroy();
        // Set before the new mediator starts, so a listener attached meanwhile gets no replay and
        // waits for the live callback.
        this.state = AdLoadState.LOADING;
        adLoader = new InterstitialAdMediator(context, adParam, this);
        // Uses the registry's interstitial adapter classes and the cached or default ThemeConfig
        // from getAdRequest.
        adLoader.mediateWithOptions(AdProviderRegistry.interstitialAdapterClasses, getAdRequest());
    }
}
