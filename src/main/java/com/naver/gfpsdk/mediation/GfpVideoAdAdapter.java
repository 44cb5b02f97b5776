/*
 * Base adapter for in-stream video ads that logs each playback step, gates it on isActive(), and
 * forwards it to a VideoAdapterListener. Load, attach, start, click and viewable steps also send
 * VIDEO-typed events through eventReporter. Pause, resume, skip and complete only write a state
 * log and call the listener. requestAd stores the parameters and listener before
 * internalRequestAd. preRequestAd then requires the parameters, the roll position in their video
 * options, and the listener. Subclasses expose playback control through getPlayerController.
 */
package com.naver.gfpsdk.mediation;

import static com.naver.gfpsdk.AdResultCode.NORMAL;
import static ad.omid.CreativeType.VIDEO;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import ads.services.NaverAdsLogger;
import com.naver.ads.util.Preconditions;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.Ad;
import com.naver.gfpsdk.internal.EventReporterQueries.Builder;
import com.naver.gfpsdk.internal.GfpEventSender;
import ad.omid.VideoAdMutableParam;

public abstract class GfpVideoAdAdapter extends GfpAdAdapter {
    public static final String LOG_TAG = GfpVideoAdAdapter.class.getSimpleName();

    @VisibleForTesting
    public VideoAdapterListener adapterListener;

    /**
     * Set by requestAd; preRequestAd requires it and its options' roll position.
     */
    protected VideoAdMutableParam videoAdMutableParam;

    public GfpVideoAdAdapter(@NonNull Context context,
                             @NonNull AdParam adParam,
                             @NonNull Ad ad,
                             @NonNull GfpEventSender eventSender,
                             @NonNull Bundle extraParameters) {
        super(context, adParam, ad, eventSender, extraParameters);
    }

    public final void adAttached() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.sendAttached(new Builder()
                    .setCreativeType(VIDEO)
                    .build());
        }
    }

    @Override
    public void adLoadError(@NonNull GfpError error) {
        // Has no isActive gate, so load errors are reported and passed on even after deactivation.
        eventReporter.sendLoadError(new Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onLoadError(this, error);
    }

    @Override
    public void adStartError(@NonNull GfpError error) {
        // Has no isActive gate; start errors go to onStartError.
        eventReporter.sendStartError(new Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onStartError(this,  error);
    }

    public final void adLoaded() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveMajorStateLog("LOADED");
            // The ack impression carries the response time, adcall_response_time from the extras
            // (0 when absent) and the NORMAL stat type, and it is sent before onAdLoaded.
            eventReporter.sendAckImpression(new Builder()
                    .setResponseTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(VIDEO)
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(NORMAL)
                    .build());
            getAdapterListener().onAdLoaded(this);
        }
    }

    public final void adRequestedToStart() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adRequestedToStart"));
        if (isActive()) {
            // A request to start records only the major RENDERED state; the rendered impression is
            // sent later, by adStarted.
            saveMajorStateLog("RENDERED");
        }
    }

    public final void adStarted() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adStarted"));
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.sendRenderedImpression(new Builder()
                    .setCreativeType(VIDEO)
                    .build());
            getAdapterListener().onAdStarted(this);
        }
    }

    public final void adResumed() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adResumed"));
        if (isActive()) {
            // Resume, pause, skip and complete send no event here, only a state log and a listener
            // call.
            saveStateLog("RESUMED");
            getAdapterListener().onAdResumed(this);
        }
    }

    public final void adPaused() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adPaused"));
        if (isActive()) {
            saveStateLog("PAUSED");
            getAdapterListener().onAdPaused(this);
        }
    }

    public final void adCompleted() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adCompleted"));
        if (isActive()) {
            saveStateLog("COMPLETED");
            getAdapterListener().onAdCompleted(this);
        }
    }

    @Override
    public final void adClicked() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            // The base click handling runs before the state log, the event and the listener call.
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.sendClicked(new Builder()
                    .setCreativeType(VIDEO)
                    .build());
            getAdapterListener().onAdClicked(this);
        }
    }

    public final void adRequested() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    public final void adViewableImpression() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.sendViewableImpression(new Builder().setCreativeType(VIDEO).build());
        }
    }

    public final void adSkipped() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adSkipped"));
        if (isActive()) {
            saveStateLog("SKIPPED");
            getAdapterListener().onAdSkipped(this);
        }
    }

    public final void requestAd(@NonNull VideoAdMutableParam videoAdParams,
                                @NonNull VideoAdapterListener adapterListener) {
        this.videoAdMutableParam = videoAdParams;
        // Takes the click handler from the parameters unconditionally, replacing any earlier one
        // even with null.
        this.clickHandler = videoAdParams.getClickHandler();
        this.adapterListener = adapterListener;
        internalRequestAd();
    }

    /**
     * Lazily stores a listener whose methods do nothing, so callbacks arriving after destroy are
     * dropped instead of throwing.
     */
    public final VideoAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new VideoAdapterListener() {
                @Override
                public void onLoadError(@NonNull GfpVideoAdAdapter adAdapter, @NonNull GfpError error) {}

                @Override
                public void onAdLoaded(@NonNull GfpVideoAdAdapter adAdapter) {}

                @Override
                public void onStartError(@NonNull GfpVideoAdAdapter adAdapter, @NonNull GfpError error) {}

                @Override
                public void onAdStarted(@NonNull GfpVideoAdAdapter adAdapter) {}

                @Override
                public void onAdPaused(@NonNull GfpVideoAdAdapter adAdapter) {}

                @Override
                public void onAdResumed(@NonNull GfpVideoAdAdapter adAdapter) {}

                @Override
                public void onAdSkipped(@NonNull GfpVideoAdAdapter adAdapter) {}

                @Override
                public void onAdCompleted(@NonNull GfpVideoAdAdapter adAdapter) {}

                @Override
                public void onAdClicked(@NonNull GfpVideoAdAdapter adAdapter) {}
            };
        }
        return adapterListener;
    }

    @CallSuper
    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        Preconditions.checkNotNull(videoAdMutableParam, "Video ad mutable param is null.");
        // Dereferences getVideoAdOptions(), so options that are null throw here, and the check
        // then requires a roll position.
        Preconditions.checkNotNull(videoAdMutableParam.getVideoAdOptions().getRollPosition(), "Linear ad type is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    @Override
    @CallSuper
    public void destroy() {
        // Base teardown runs first, then the listener reference is dropped.
        super.destroy();
        adapterListener = null;
    }

    public abstract InStreamVideoPlayerController getPlayerController();
}
