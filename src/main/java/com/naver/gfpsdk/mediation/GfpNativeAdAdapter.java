/*
 * Base for native ad adapters: it turns callbacks from a NativeNormalApi into reported events and
 * listener calls. The constructor takes an optional auto-play config from the mediation options.
 * requestAd stores the native options, click handler, show-interest listener and adapter listener,
 * then starts the shared request flow. The API calls onPrepared, which becomes adLoaded, and the
 * tracking callbacks map one-to-one onto the final tracking methods here. Each event method logs
 * on every call, but records state and sends an event tagged NATIVE only while isActive() is true.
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
import com.naver.gfpsdk.AdRenderOptions;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.AdResultCode;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.LoadStateListener;
import com.naver.gfpsdk.internal.Ad;
import com.naver.gfpsdk.internal.AutoPlayConfig;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.GfpEventSender;

import ad.omid.CreativeType;
import model.NativeAdParam;

import ads.services.NaverAdsLogger;

public abstract class GfpNativeAdAdapter extends GfpAdAdapter implements NativeNormalApi.Callback {

    public static final String TAG = "GfpNativeAdAdapter";

    /**
     * Never null after construction; the constructor falls back to a default instance.
     */
    protected AutoPlayConfig autoPlayConfig;
    protected AdRenderOptions nativeAdOptions;
    @Nullable
    protected LoadStateListener userShowInterestListener;
    @VisibleForTesting
    public NativeAdapterListener adapterListener;

    public GfpNativeAdAdapter(
            @NonNull Context context,
            @NonNull AdParam adParam,
            @NonNull Ad ad,
            @NonNull GfpEventSender eventSender,
            @NonNull Bundle mediationOptions
    ) {
        super(context, adParam, ad, eventSender, mediationOptions);

        // A default config is used when the key is absent or holds null.
        if (mediationOptions.containsKey("video_auto_play_config")) {
            autoPlayConfig = mediationOptions.getParcelable("video_auto_play_config");
        }
        if (autoPlayConfig == null) {
            autoPlayConfig = new AutoPlayConfig();
        }
    }

    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();

        Preconditions.checkNotNull(nativeAdOptions, "Native ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(
            @NonNull final NativeAdParam nativeAdParam,
            @NonNull final NativeAdapterListener nativeAdapterListener
    ) {
        // The four values are stored before internalRequestAd, so the request flow and later
        // callbacks see this request's values.
        nativeAdOptions = nativeAdParam.getNativeAdOptions();
        clickHandler = nativeAdParam.getClickHandler();
        userShowInterestListener = nativeAdParam.getUserShowInterestListener();
        this.adapterListener = nativeAdapterListener;

        // Copies the options' muted flag into the base class field that controls background
        // observation.
        activateObservingOnBackground = nativeAdOptions.isMuted();

        internalRequestAd();
    }

    @Override
    public void onAttached() {
        // The NativeNormalApi.Callback methods from here to onApiError forward to this class's
        // reporting methods.
        adAttached();
    }

    @Override
    public void onStartTrackingView() {
        startTrackingView();
    }

    @Override
    public void onTrackViewSuccess(@NonNull View nativeAdView) {
        trackViewSuccess(nativeAdView);
    }

    @Override
    public void onUntrackView() {
        untrackView();
    }

    @Override
    public void onPrepared(@NonNull NativeNormalApi nativeNormalApi) {
        // The prepared API is the load result; it goes through adLoaded, so it is reported only
        // while active.
        adLoaded(nativeNormalApi);
    }

    @Override
    public void onApiError(@NonNull GfpError gfpError) {
        NaverAdsLogger.warn(TAG, "onTrackViewFailed: code[%d] subCode[%s] message[%s]", gfpError.getErrorCode(), gfpError.getErrorSubCode(), gfpError.getErrorMessage());
        // The API error is logged with its code, subcode and message, then handed to the base
        // adError handling unchanged.
        adError(gfpError);
    }

    @VisibleForTesting
    public final void adAttached() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveStateLog("ATTACHED");
            // Native-only adapter, so every event here uses the fixed NATIVE type instead of a
            // stored value.
            eventReporter.sendAttached(new EventReporterQueries.Builder()
                    .setCreativeType(CreativeType.NATIVE)
                    .build());
        }
    }

    public final void startTrackingView() {
        NaverAdsLogger.info(TAG, createEventLogMessage("startTrackingView"));
        if (isActive()) {
            // Being ready to track counts as the RENDERED major state.
            saveMajorStateLog("RENDERED");
        }
    }

    public final void trackViewSuccess(@NonNull View nativeAdView) {
        NaverAdsLogger.info(TAG, createEventLogMessage("trackViewSuccess"));
        if (isActive()) {
            saveStateLog("TRACKED_VIEW");
            // The observer starts on the view the API reports, and only while active.
            startViewObserver(nativeAdView);
        }
    }

    public final void untrackView() {
        NaverAdsLogger.info(TAG, createEventLogMessage("untrackView"));
        if (isActive()) {
            // Observation is paused before the state is logged, and only while active.
            pauseViewObserver();
            saveStateLog("UNTRACKED_VIEW");
        }
    }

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
        NaverAdsLogger.info(TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.sendViewableImpression(new EventReporterQueries.Builder()
                    .setCreativeType(CreativeType.NATIVE)
                    .build());

            // Only the viewable impression notifies the listener; the rendered impression below
            // sends its event and nothing more.
            getAdapterListener().onAdImpression(this);
        }
    }

    public final void adRenderedImpression() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adRenderedImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.sendRenderedImpression(new EventReporterQueries.Builder()
                    .setCreativeType(CreativeType.NATIVE)
                    .build());
        }
    }

    @Override
    public final void adClicked() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            // The base click handling runs first, then the state log, event and listener callback.
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.sendClicked(new EventReporterQueries.Builder()
                    .setCreativeType(CreativeType.NATIVE)
                    .build());
            getAdapterListener().onAdClicked(this);
        }
    }

    public final void adMuted() {
        NaverAdsLogger.info(TAG, createEventLogMessage("adMuted"));
        if (isActive()) {
            saveStateLog("MUTED");
            // A mute is recorded, reported as an event, and passed on to the listener.
            eventReporter.sendMuted(new EventReporterQueries.Builder()
                    .setCreativeType(CreativeType.NATIVE)
                    .build());
            getAdapterListener().onAdMuted(this);
        }
    }

    public final void lazyRenderMediaFailed() {
        // Sent on every call, with no isActive check and no creative type in the event.
        eventReporter.sendLazyRenderMediaFailed(new EventReporterQueries.Builder()
                .build());
    }

    @Override
    @CallSuper
    public void destroy() {
        super.destroy();
        // Both listeners are cleared; later callbacks reach the no-op listener, and
        // getUserShowInterestListener returns null.
        adapterListener = null;
        userShowInterestListener = null;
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

    public final void adLoaded(@NonNull NativeNormalApi nativeNormalApi) {
        NaverAdsLogger.info(TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            // LOADED is saved before the ack event and before onAdLoaded hands the API to the
            // listener.
            saveMajorStateLog("LOADED");
            eventReporter.sendAckImpression(new EventReporterQueries.Builder()
                    .setElapsedTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(CreativeType.NATIVE)
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(AdResultCode.NORMAL)
                    .build());
            getAdapterListener().onAdLoaded(this, nativeNormalApi);
        }
    }

    @Nullable
    @Override
    public LoadStateListener getUserShowInterestListener() {
        return userShowInterestListener;
    }

    /**
     * Lazily installs a listener whose methods do nothing when none is set, e.g. after destroy, so
     * callers never need a null check.
     */
    public final NativeAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new NativeAdapterListener() {
                @Override
                public void onAdClicked(@NonNull GfpNativeAdAdapter adapter) {

                }

                @Override
                public void onAdImpression(@NonNull GfpNativeAdAdapter adapter) {

                }

                @Override
                public void onAdLoaded(@NonNull GfpNativeAdAdapter adapter, @NonNull NativeNormalApi nativeNormalApi) {

                }

                @Override
                public void onLoadError(@NonNull GfpNativeAdAdapter adapter, @NonNull GfpError error) {

                }

                @Override
                public void onStartError(@NonNull GfpNativeAdAdapter adapter, @NonNull GfpError error) {

                }

                @Override
                public void onAdMuted(@NonNull GfpNativeAdAdapter adapter) {

                }
            };
        }

        return adapterListener;
    }
}
