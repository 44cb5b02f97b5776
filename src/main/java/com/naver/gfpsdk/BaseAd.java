/*
 * Shared base for an ad that loads through a RewardedAdManager. loadAd stops any earlier
 * mediation, marks the state LOADING and starts a new mediation with the request options and click
 * handler. The mediator reports back through the notify and on methods. These update the state and
 * last error under the object lock and forward to the AdEventAdapter listener if one is set.
 * Because the outcome is kept, a listener set afterwards still gets the LOADED or ERROR callback.
 * Query methods delegate to the mediator and return false or null before the first load.
 */
package com.naver.gfpsdk;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.ClickHandler;
import com.naver.gfpsdk.internal.AdEventObserver;
import com.naver.gfpsdk.internal.AdEvents.AdEvent2;
import com.naver.gfpsdk.internal.AdProviderRegistry;

import ad.omid.AdEventSink;
import model.RewardedMutableParam;
import ads.services.NaverAdsLogger;

/**
 * An ad that has common functions.
 */
public abstract class BaseAd extends AdController {

    public static final String TAG = InitialRewardedAdManager.class.getSimpleName();

    @VisibleForTesting
    public RewardedAdManager adMediator;

    @VisibleForTesting
    public AdEventAdapter adListener;

    @VisibleForTesting
    public AdOptions adRequestInfo;

    /**
     * IDLE until the first loadAd, then LOADING, then LOADED or ERROR as the mediator reports;
     * written only inside synchronized methods.
     */
    @VisibleForTesting
    public AdLoadState state = AdLoadState.IDLE;

    /**
     * Last load failure, replayed to a listener set later; neither onLoaded nor loadAd clears it.
     */
    @VisibleForTesting
    public GfpError lastError = null;

    protected ClickHandler clickHandler;

    @VisibleForTesting
    public AdEventObserver eventSink;

    @VisibleForTesting
    public AdEventSink eventListener;

    public AdParam adParam;
    public final Context context;

    /**
     * Kept for callers through getTimeoutMillis; loadAd itself does not read it.
     */
    @VisibleForTesting
    public long timeoutMillis;

    public BaseAd(@NonNull final Context context, @NonNull final AdParam adParam) {
        this.context = context;
        this.adParam = adParam;
    }

    @Override
    public void destroy() {
        if (adMediator != null) {
            adMediator.stopMediation();
        }
    }

    @Override
    public boolean isLoaded() {
        if (adMediator != null) {
            return adMediator.isLoaded() && !adMediator.isAdInvalidated();
        }
        return false;
    }

    @Override
    public boolean isShowing() {
        if (adMediator != null) {
            return adMediator.isLoaded();
        }
        return false;
    }

    @Override
    public boolean showAd(@NonNull Activity activity) {
        if (adMediator != null) {
            return adMediator.showAd(activity);
        }
        return false;
    }

    @Override
    public AdParam getAdParam() {
        return adParam;
    }

    @Override
    public String getAdProviderName() {
        if (adMediator != null) {
            return adMediator.getAdProviderName();
        }
        return null;
    }

    @Override
    public ResponseInfo2 getResponseInfo() {
        if (adMediator != null) {

            return adMediator.getResponseInfo();
        }
        return null;
    }

    public void onAdLoadedDispatch() {
        if (adListener != null) {
            adListener.onAdStarted(this);
        }
    }

    /**
     * Sets ERROR and the error under the lock before notifying. A listener set concurrently
     * through setAdListener therefore gets the failure exactly once, either here or as a replay.
     */
    public synchronized void notifyLoadFailed(GfpError error) {
        state = AdLoadState.ERROR;
        lastError = error;
        NaverAdsLogger.warn(TAG, "failedToLoad: code[%d] subCode[%s] message[%s]",
            error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        if (adListener != null) {
            adListener.onAdFailed(this, error);
        }
    }

    public void dispatchEvent(AdEvent2 event) {
        if (eventSink != null) {
            eventSink.onEvent(event);
        }
    }

    public void setEventSink(AdEventObserver eventSink) {
        this.eventSink = eventSink;
    }

    public void sendEvent(String message) {
        if (eventListener != null) {
            eventListener.trackEvent(message);
        }
    }

    public void sendEvent(String name, String value) {
        if (eventListener != null) {
            eventListener.trackEvent(name, value);
        }
    }

    public void setEventListener(AdEventSink eventListener) {
        this.eventListener = eventListener;
    }

    public void notifyLoaded() {
        if (adListener != null) {
            adListener.onAdStopped(this);
        }
    }

    /**
     * Unlike notifyLoadFailed, this leaves state and lastError unchanged, so a show failure is not
     * replayed to later listeners.
     */
    public void notifyShowFailed(GfpError error) {
        NaverAdsLogger.warn(TAG, "failedToShow: code[%d] subCode[%s] message[%s]",
            error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        if (adListener != null) {
            adListener.onAdFailed(this, error);
        }
    }

    public void notifyShown() {
        if (adListener != null) {
            adListener.onAdPlayed(this);
        }
    }

    public void notifyClicked() {
        if (adListener != null) {
            adListener.onAdCompleted(this);
        }
    }

    /**
     * Creates a default AdOptions on first use and keeps it, so the result is never null.
     */
    @NonNull
    public AdOptions getAdRequestInfo() {
        if (adRequestInfo == null) {
            adRequestInfo = new AdOptions.Builder().build();
        }
        return adRequestInfo;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    /**
     * Like notifyLoadFailed, sets the state under the lock so setAdListener can replay LOADED to a
     * listener set later.
     */
    public synchronized void onLoaded() {
        state = AdLoadState.LOADED;
        if (adListener != null) {
            adListener.onAdPaused(this);
        }
    }

    /**
     * Replays the current outcome. LOADED gives onAdPaused. ERROR gives onAdFailed with lastError,
     * or with a LOAD_ERROR built on the spot if none was kept. IDLE and LOADING give no call, and
     * a null listener just clears the field.
     */
    public synchronized void setAdListener(final AdEventAdapter adListener) {
        this.adListener = adListener;
        if (adListener != null && state == AdLoadState.LOADED) {
            adListener.onAdPaused(this);
        } else if (adListener != null && state == AdLoadState.ERROR) {
            if (lastError != null) {
                adListener.onAdFailed(this, lastError);
            } else {
                adListener.onAdFailed(this, GfpError.create(GfpErrorCode.LOAD_ERROR, "GFP_INTERNAL_ERROR"));
            }
        }
    }

    public void setAdParam(@NonNull AdParam adParam) {
        this.adParam = adParam;
    }

    public void setAdRequestInfo(final AdOptions adRequestInfo) {
        this.adRequestInfo = adRequestInfo;
    }

    public void setTimeoutMillis(@IntRange(from = 0) long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public synchronized void loadAd() {
        destroy();
        state = AdLoadState.LOADING;
        adMediator = new RewardedAdManager(context, adParam, this);
        RewardedMutableParam adRequestSpec = new RewardedMutableParam(getAdRequestInfo(), this.clickHandler);
        adMediator.mediateWithOptions(AdProviderRegistry.rewardedAdapterClasses, adRequestSpec);
    }
}
