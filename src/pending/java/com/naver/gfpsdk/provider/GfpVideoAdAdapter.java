/*
 * Turns a provider's video ad events into host reports and callbacks. Most event methods log the
 * event, do nothing more unless isActive() is true, record a state log, fire an event report
 * through eventReporter and then forward to the VideoAdapterListener. requestAd stores the mutable
 * param, click handler and listener before it starts the request. preRequestAd rejects a request
 * that lacks these. destroy drops the listener, and later callbacks then go to a stub listener.
 * Subclasses supply the player controller and the QoE info.
 */
package com.naver.gfpsdk.provider;

import admodel.VideoAdMutableParam;
import admodel.CreativeType;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.CallSuper;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.Validate;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.internal.AdInfo;
import com.naver.gfpsdk.internal.AdSetting;
import com.naver.gfpsdk.internal.EventReport;
import com.naver.gfpsdk.QoeInfo;
import com.naver.gfpsdk.LoadType;

import logging.AdLogger;

public abstract class GfpVideoAdAdapter extends GfpAdAdapter {

    public static final String LOG_TAG = "GfpVideoAdAdapter";

    /**
     * Set by requestAd and cleared by destroy, so it can be null. Callbacks read it through
     * getAdapterListener rather than directly.
     */
    @VisibleForTesting
    public VideoAdapterListener adapterListener;

    /**
     * Assigned only in requestAd. preRequestAd requires it to be non-null and to carry a linear ad
     * type in its video request.
     */
    public VideoAdMutableParam videoAdMutableParam;

    public GfpVideoAdAdapter(@NonNull Context context,
                             @NonNull AdParam adRequest,
                             @NonNull AdInfo adResponse,
                             @NonNull AdSetting adSetting,
                             @NonNull Bundle extraParameters) {
        super(context, adRequest, adResponse, adSetting, extraParameters);
    }

    /**
     * Records LOADED as a major state, where most other events use saveStateLog. The report's
     * event time comes from getAckImpressionTimeMillis(). The listener hears of the load only
     * after the report fires.
     */
    public final void adLoaded() {
        AdLogger.debug(LOG_TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveMajorStateLog("LOADED");
            // Bundle.getLong returns 0 when "adcall_response_time" is absent, so a missing extra
            // reports a response time of 0 rather than failing.
            eventReporter.fireLoadedEvent(
                new EventReport.Builder()
                    .setEventTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(CreativeType.VIDEO)
                    .setAdCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setLoadType(LoadType.NORMAL)
                    .build()
            );
            getAdapterListener().onAdLoaded(this);
        }
    }

    /**
     * Unlike the success events, this has no isActive() check and no debug log. The report and the
     * listener call happen in every state, and after destroy they reach the stub listener.
     */
    @Override
    public void adLoadError(@NonNull GfpError error) {
        eventReporter.fireLoadErrorEvent(
            new EventReport.Builder()
                .setEventTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build()
        );
        getAdapterListener().onLoadError(this, error);
    }

    /**
     * Same pattern as adLoadError, but it uses the start-error timestamp and calls onStartError.
     */
    @Override
    public void adStartError(@NonNull GfpError error) {
        eventReporter.fireStartErrorEvent(
            new EventReport.Builder()
                .setEventTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build()
        );
        getAdapterListener().onStartError(this, error);
    }

    /**
     * Only records that the request went to the provider. It sends no report and no listener call.
     */
    public final void adRequested() {
        AdLogger.debug(LOG_TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    /**
     * Reports the attachment with the VIDEO creative type but notifies no listener.
     */
    public final void adAttached() {
        AdLogger.debug(LOG_TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.fireAttachedEvent(
                new EventReport.Builder()
                    .setCreativeType(CreativeType.VIDEO)
                    .build()
            );
        }
    }

    /**
     * Marks the major RENDERED state. The rendered impression itself is reported later, by
     * adStarted.
     */
    public final void adRequestedToStart() {
        AdLogger.debug(LOG_TAG, createEventLogMessage("adRequestedToStart"));
        if (isActive()) {
            saveMajorStateLog("RENDERED");
        }
    }

    /**
     * This is the only event that both fires the rendered-impression report and calls onAdStarted.
     */
    public final void adStarted() {
        AdLogger.debug(LOG_TAG, createEventLogMessage("adStarted"));
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.fireRenderedImpressionEvent(
                new EventReport.Builder()
                    .setCreativeType(CreativeType.VIDEO)
                    .build()
            );
            getAdapterListener().onAdStarted(this);
        }
    }

    /**
     * Sends only the report. The listener interface has no viewable-impression callback.
     */
    public final void adViewableImpression() {
        AdLogger.debug(LOG_TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.fireViewableImpressionEvent(
                new EventReport.Builder()
                    .setCreativeType(CreativeType.VIDEO)
                    .build()
            );
        }
    }

    /**
     * The superclass click handling runs first, and only while active. The state log, the report
     * and onAdClicked follow in that order.
     */
    @Override
    public final void adClicked() {
        AdLogger.debug(LOG_TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.fireClickedEvent(
                new EventReport.Builder()
                    .setCreativeType(CreativeType.VIDEO)
                    .build()
            );
            getAdapterListener().onAdClicked(this);
        }
    }

    /**
     * Completed, skipped, paused and resumed share this shape: a state log and a listener call,
     * with no event report.
     */
    public final void adCompleted() {
        AdLogger.debug(LOG_TAG, createEventLogMessage("adCompleted"));
        if (isActive()) {
            saveStateLog("COMPLETED");
            getAdapterListener().onAdCompleted(this);
        }
    }

    public final void adSkipped() {
        AdLogger.debug(LOG_TAG, createEventLogMessage("adSkipped"));
        if (isActive()) {
            saveStateLog("SKIPPED");
            getAdapterListener().onAdSkipped(this);
        }
    }

    public final void adPaused() {
        AdLogger.debug(LOG_TAG, createEventLogMessage("adPaused"));
        if (isActive()) {
            saveStateLog("PAUSED");
            getAdapterListener().onAdPaused(this);
        }
    }

    public final void adResumed() {
        AdLogger.debug(LOG_TAG, createEventLogMessage("adResumed"));
        if (isActive()) {
            saveStateLog("RESUMED");
            getAdapterListener().onAdResumed(this);
        }
    }

    /**
     * Subclasses must call through. The superclass teardown runs before the listener is dropped.
     */
    @CallSuper
    @Override
    public void destroy() {
        super.destroy();
        adapterListener = null;
    }

    /**
     * The param is checked before it is dereferenced for its linear ad type. Each missing piece
     * then fails with its own message.
     */
    @CallSuper
    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        Validate.checkNotNull(videoAdMutableParam,
              "Video ad mutable param is null.");
        Validate.checkNotNull(videoAdMutableParam.getVideoRequest().getLinearAdType(),
              "Linear ad type is null.");
        Validate.checkNotNull(adapterListener,
              "Adapter listener is null.");
    }

    public abstract AdVideoPlayerController getPlayerController();

    public abstract QoeInfo getQoeInfo();

    /**
     * All three fields are assigned before internalRequestAd, so the preRequestAd checks and any
     * early callback see them. The click handler is taken from the param.
     */
    public final void requestAd(@NonNull VideoAdMutableParam videoAdMutableParam,
                                @NonNull VideoAdapterListener adapterListener) {
        this.videoAdMutableParam = videoAdMutableParam;
        this.clickHandler = videoAdMutableParam.getClickHandler();
        this.adapterListener = adapterListener;
        internalRequestAd();
    }

    // Falls back to a no-op listener so callbacks are safe after destroy().
    public final VideoAdapterListener getAdapterListener() {
        // The stub is created lazily and stored, so repeated calls reuse one instance until
        // destroy clears the field again.
        if (adapterListener == null) {
            adapterListener = new VideoAdapterListener() {
                @Override
                public void onAdLoaded(@NonNull GfpVideoAdAdapter adapter) { }

                @Override
                public void onLoadError(@NonNull GfpVideoAdAdapter adapter,
                                        @NonNull GfpError error) { }

                @Override
                public void onStartError(@NonNull GfpVideoAdAdapter adapter,
                                        @NonNull GfpError error) { }

                @Override
                public void onAdClicked(@NonNull GfpVideoAdAdapter adapter) { }

                @Override
                public void onAdStarted(@NonNull GfpVideoAdAdapter adapter) { }

                @Override
                public void onAdResumed(@NonNull GfpVideoAdAdapter adapter) { }

                @Override
                public void onAdPaused(@NonNull GfpVideoAdAdapter adapter) { }

                @Override
                public void onAdCompleted(@NonNull GfpVideoAdAdapter adapter) { }

                @Override
                public void onAdSkipped(@NonNull GfpVideoAdAdapter adapter) { }
            };
        }
        return adapterListener;
    }
}
