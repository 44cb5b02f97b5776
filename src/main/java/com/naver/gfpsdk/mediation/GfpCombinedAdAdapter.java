/*
 * Base for an ad adapter whose single request can end in either a banner or a native creative.
 * requestAd stores the banner options, native options, click handler and listener from the unified
 * parameter, then starts the shared request flow. A subclass reports the outcome through one of
 * the two adLoaded overloads, and that choice fixes creativeType. Every later lifecycle method
 * logs, then acts only while isActive() is true: it saves a state log, sends an event tagged with
 * the creative type and banner size, and for some events notifies the listener. destroy drops the
 * listener and resets the type to UNKNOWN.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.Preconditions;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.AdRenderOptions;
import com.naver.gfpsdk.AdRequestOptions;
import com.naver.gfpsdk.AdSize2;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorCode;
import com.naver.gfpsdk.AdResultCode;
import com.naver.gfpsdk.internal.Ad;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.GfpEventSender;

import ad.omid.CreativeType;
import ad.omid.UnifiedAdMutableParam;

import ads.services.NaverAdsLogger;

public abstract class GfpCombinedAdAdapter extends GfpAdAdapter {

    public static final String TAG = "GfpCombinedAdAdapter";

    /**
     * These options and adapterListener are set only by requestAd; destroy clears only the
     * listener.
     */
    protected AdRequestOptions bannerAdOptions;
    protected AdRenderOptions nativeAdOptions;
    protected CombinedAdapterListener adapterListener;
    /**
     * Stays UNKNOWN until an adLoaded overload sets NATIVE or BANNER; every event built here reads
     * it through getCreativeType.
     */
    @VisibleForTesting
    public CreativeType creativeType = CreativeType.UNKNOWN;

    public GfpCombinedAdAdapter(
            @NonNull Context context,
            @NonNull AdParam adParam,
            @NonNull Ad ad,
            @NonNull GfpEventSender eventSender,
            @NonNull Bundle mediationOptions
    ) {
        super(context, adParam, ad, eventSender, mediationOptions);
    }

    @Override
    @CallSuper
    public void preRequestAd() throws Exception {
        super.preRequestAd();

        // Rejects a request whose options or listener were not supplied through requestAd.
        Preconditions.checkNotNull(bannerAdOptions, "Banner ad options is null.");
        Preconditions.checkNotNull(nativeAdOptions, "Native ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(
            @NonNull UnifiedAdMutableParam unifiedAdParam,
            @NonNull CombinedAdapterListener adapterListener
    ) {
        // All four values are stored before internalRequestAd, so the request step and later
        // callbacks see this request's options, click handler and listener.
        bannerAdOptions = unifiedAdParam.getBannerAdOptions();
        nativeAdOptions = unifiedAdParam.getNativeAdOptions();
        clickHandler = unifiedAdParam.getClickHandler();
        this.adapterListener = adapterListener;

        internalRequestAd();
    }

    /**
     * A null return when the banner load is reported turns that load into a no-fill error instead
     * of a success.
     */
    @Nullable
    public abstract View getBannerAdView();

    @Nullable
    public abstract AdSize2 getBannerAdSize();

    public final void adAttached() {
        // The log line is written on every call; the state log and attached event are sent only
        // while active.
        NaverAdsLogger.info(TAG, createEventLogMessage(String.format("adAttached[%s]", getCreativeType())));
        if (isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.sendAttached(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .setBannerAdSize(getBannerAdSize())
                    .build());
        }
    }

    @Override
    public void onAttached() {
        // Routes the base class attach callback into the same reporting path as a direct
        // adAttached call.
        adAttached();
    }

    public final void startTrackingView() {
        NaverAdsLogger.info(TAG, createEventLogMessage(String.format("startTrackingView[%s]", getCreativeType())));
        if (isActive()) {
            saveMajorStateLog("RENDERED");
        }
    }

    /**
     * Banner loads start the observer on their own view inside adLoaded(), so this path is used
     * for a native view the caller has tracked.
     */
    public final void trackViewSuccess(@NonNull View nativeAdView) {
        NaverAdsLogger.info(TAG, createEventLogMessage(String.format("trackViewSuccess[%s]", getCreativeType())));
        if (isActive()) {
            saveStateLog("TRACKED_VIEW");
            startViewObserver(nativeAdView);
        }
    }

    public final void untrackView() {
        NaverAdsLogger.info(TAG, createEventLogMessage(String.format("untrackView[%s]", getCreativeType())));
        if (isActive()) {
            // Observation is paused before the state is logged, and only while active.
            pauseViewObserver();
            saveStateLog("UNTRACKED_VIEW");
        }
    }

    /**
     * Not gated by isActive, so the error event and listener call go out even after deactivation;
     * after destroy the call reaches the no-op listener.
     */
    @Override
    public void adLoadError(@NonNull final GfpError error) {
        eventReporter.sendLoadError(new EventReporterQueries.Builder()
                .setElapsedTimeMillis(getLoadErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onLoadError(this, error);
    }

    @Override
    public final void onActiveView() {
        // Final, so subclasses cannot skip the viewable-impression reporting.
        adViewableImpression();
    }

    @VisibleForTesting
    public void adViewableImpression() {
        NaverAdsLogger.info(TAG, createEventLogMessage(String.format("adViewableImpression[%s]", getCreativeType())));
        // Of the two impression kinds, only the viewable one notifies the listener through
        // onAdImpression.
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.sendViewableImpression(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .setBannerAdSize(getBannerAdSize())
                    .build());

            getAdapterListener().onAdImpression(this);
        }
    }

    /**
     * Sends the rendered-impression event only; the listener is not notified.
     */
    public final void adRenderedImpression() {
        NaverAdsLogger.info(TAG, createEventLogMessage(String.format("adRenderedImpression[%s]", getCreativeType())));
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.sendRenderedImpression(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .setBannerAdSize(getBannerAdSize())
                    .build());
        }
    }

    @Override
    public final void adClicked() {
        NaverAdsLogger.info(TAG, createEventLogMessage(String.format("adClicked[%s]", getCreativeType())));
        if (isActive()) {
            // The base click handling runs first, then the state log, the event and the listener
            // callback, in that order.
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.sendClicked(new EventReporterQueries.Builder()
                    .setCreativeType(getCreativeType())
                    .setBannerAdSize(getBannerAdSize())
                    .build());
            getAdapterListener().onAdClicked(this);
        }
    }

    @Override
    @CallSuper
    public void destroy() {
        // After this the listener is null, so any later callback goes to the no-op listener from
        // getAdapterListener rather than failing.
        super.destroy();
        adapterListener = null;
        creativeType = CreativeType.UNKNOWN;
    }

    public final void adRequested() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    @Override
    public void adStartError(@NonNull final GfpError error) {
        eventReporter.sendStartError(new EventReporterQueries.Builder()
                .setElapsedTimeMillis(getStartErrorTimeMillis())
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getAdapterListener().onStartError(this, error);
    }

    public final void adLoaded(NativeNormalApi nativeNormalApi) {
        NaverAdsLogger.info(TAG, createEventLogMessage(String.format("adLoaded[%s]", getCreativeType())));
        if (isActive()) {
            // Set before the state log and ack event so both report NATIVE.
            this.creativeType = CreativeType.NATIVE;
            saveMajorStateLog("LOADED");
            eventReporter.sendAckImpression(new EventReporterQueries.Builder()
                    .setElapsedTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(creativeType)
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(AdResultCode.NORMAL)
                    .build());
            getAdapterListener().onAdLoaded(this, nativeNormalApi);
        }
    }

    public final void adLoaded() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adLoaded[Banner]"));
        if (isActive()) {
            // The type is BANNER even when the view check below fails.
            creativeType = CreativeType.BANNER;

            // With no view there is no LOADED state, ack event or onAdLoaded call; the load is
            // reported as a no-fill error instead.
            if (getBannerAdView() == null) {
                adError(GfpError.create(GfpErrorCode.LOAD_NO_FILL_ERROR, "GFP_NO_FILL", "Banner ad view is null."));
                return;
            }

            // The banner view is ready at load, so LOADED and RENDERED are saved together and
            // observation starts at once. The native path instead waits for startTrackingView and
            // trackViewSuccess.
            saveMajorStateLog("LOADED");
            saveMajorStateLog("RENDERED");
            startViewObserver(getBannerAdView());
            eventReporter.sendAckImpression(new EventReporterQueries.Builder()
                    .setElapsedTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(creativeType)
                    .setBannerAdSize(getBannerAdSize())
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(AdResultCode.NORMAL)
                    .build());

            // getBannerAdView is called again here, so a subclass must keep returning the same
            // non-null view.
            getAdapterListener().onAdLoaded(this, getBannerAdView(), getBannerAdSize());
        }
    }

    public final CreativeType getCreativeType() {
        return creativeType;
    }

    /**
     * Lazily installs a listener whose methods do nothing when none is set, e.g. after destroy, so
     * callers never need a null check.
     */
    @VisibleForTesting
    public final CombinedAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new CombinedAdapterListener() {
                @Override
                public void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter, @NonNull View bannerAdView, @Nullable AdSize2 bannerAdSize) {

                }

                @Override
                public void onAdLoaded(@NonNull GfpCombinedAdAdapter adapter, @NonNull NativeNormalApi nativeNormalApi) {

                }

                @Override
                public void onAdClicked(@NonNull GfpCombinedAdAdapter adapter) {

                }

                @Override
                public void onAdImpression(@NonNull GfpCombinedAdAdapter adapter) {

                }

                @Override
                public void onLoadError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError error) {

                }

                @Override
                public void onStartError(@NonNull GfpCombinedAdAdapter adapter, @NonNull GfpError error) {

                }
            };
        }

        return adapterListener;
    }
}
