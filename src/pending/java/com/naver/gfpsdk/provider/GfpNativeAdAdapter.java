/*
 * Connects a provider's normal native ad to the SDK's event reporting and listener callbacks.
 * NativeNormalApi.Callback methods such as onPrepared, onAttached, onActiveView and
 * onTrackViewSuccess forward to the matching ad or tracking method. When isActive() holds, that
 * method records a state log, reports an AdEvent tagged NATIVE through eventReporter and, for
 * load, click, mute and viewable impression, notifies the NativeAdapterListener. requestAd copies
 * options, click handler, interest listener and listener from the request before calling
 * internalRequestAd, and preRequestAd rejects a null options or listener. destroy drops both
 * listeners.
 */
package com.naver.gfpsdk.provider;

import ads.CreativeType;
import ads.NativeNormalRequest;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.Preconditions;
import com.naver.gfpsdk.AdSlot;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.NativeAdOptions;
import com.naver.gfpsdk.NativeAdType;
import com.naver.gfpsdk.UserShowInterestListener;
import com.naver.gfpsdk.internal.AdAdapterConfig;
import com.naver.gfpsdk.internal.AdEvent;
import com.naver.gfpsdk.internal.AdEventReporter;
import com.naver.gfpsdk.internal.AutoPlayConfig;

import logging.Logger;

public abstract class GfpNativeAdAdapter extends GfpAdAdapter implements NativeNormalApi.Callback {
    public static final String TAG = GfpNativeAdAdapter.class.getSimpleName();
    /**
     * Taken from the "video_auto_play_config" extra when present, otherwise a default
     * AutoPlayConfig, so the constructor never leaves it null.
     */
    public AutoPlayConfig autoPlayConfig;
    @Nullable
    public UserShowInterestListener userShowInterestListener;
    /**
     * Set only by requestAd; preRequestAd fails while it is still null.
     */
    public NativeAdOptions nativeAdOptions;
    @VisibleForTesting
    public NativeAdapterListener adapterListener;

    /**
     * extraParameters is read here for the auto-play config and later by the load and start error
     * and loaded reports for "adcall_response_time".
     */
    public GfpNativeAdAdapter(
            @NonNull Context context,
            @NonNull AdSlot adSlot,
            @NonNull AdEventReporter adEventReporter,
            @NonNull AdAdapterConfig adAdapterConfig,
            @NonNull Bundle extraParameters
    ) {
        super(context, adSlot, adEventReporter, adAdapterConfig, extraParameters);
        if (extraParameters.containsKey("video_auto_play_config")) {
            autoPlayConfig = extraParameters.getParcelable("video_auto_play_config");
        }
        // Covers both a missing key and a key stored with a null value.
        if (autoPlayConfig == null) {
            autoPlayConfig = new AutoPlayConfig();
        }
    }

    @VisibleForTesting
    public final void adAttached() {
        Logger.d(TAG, createEventLogMessage("adAttached"));
        // Every success-path event below is gated the same way: while isActive() is false, only
        // the debug log line runs.
        if (isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.attached(
                    new AdEvent.Builder()
                            .creativeType(CreativeType.NATIVE)
                            .build()
            );
        }
    }

    @Override
    public final void adClicked() {
        Logger.d(TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            // The base click handling runs first, then the state log, the report and the listener,
            // in that order.
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.clicked(
                    new AdEvent.Builder()
                            .creativeType(CreativeType.NATIVE)
                            .build()
            );
            getAdapterListener().onAdClicked(this);
        }
    }

    @Override
    public void adLoadError(@NonNull GfpError adError) {
        // Error reports are not gated by isActive(), so a load error is reported and forwarded
        // even when success events would be dropped. Bundle.getLong returns 0 when
        // "adcall_response_time" is absent, so the report then carries 0.
        eventReporter.loadError(
                new AdEvent.Builder()
                        .eventTimeMillis(getLoadErrorTimeMillis())
                        .error(adError)
                        .adCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                        .build()
        );
        getAdapterListener().onLoadError(this, adError);
    }

    public final void adLoaded(@NonNull NativeNormalApi responseAd) {
        Logger.d(TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            // LOADED goes to the major state log, unlike most events here, which use saveStateLog.
            saveMajorStateLog("LOADED");
            eventReporter.loaded(
                    new AdEvent.Builder()
                            .eventTimeMillis(getAckImpressionTimeMillis())
                            .creativeType(CreativeType.NATIVE)
                            .adCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                            .nativeAdType(NativeAdType.NORMAL)
                            .build()
            );
            // The loaded response object is passed on unchanged to the listener.
            getAdapterListener().onAdLoaded(this, responseAd);
        }
    }

    public final void adMuted() {
        Logger.d(TAG, createEventLogMessage("adMuted"));
        if (isActive()) {
            saveStateLog("MUTED");
            eventReporter.muted(
                    new AdEvent.Builder()
                            .creativeType(CreativeType.NATIVE)
                            .build()
            );
            getAdapterListener().onAdMuted(this);
        }
    }

    public final void adRenderedImpression() {
        Logger.d(TAG, createEventLogMessage("adRenderedImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            // Only reported; no listener callback follows a rendered impression in this class.
            eventReporter.renderedImpression(
                    new AdEvent.Builder()
                            .creativeType(CreativeType.NATIVE)
                            .build()
            );
        }
    }

    public final void adRequested() {
        Logger.d(TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    @Override
    public void adStartError(@NonNull GfpError adError) {
        eventReporter.startError(
                new AdEvent.Builder()
                        .eventTimeMillis(getStartErrorTimeMillis())
                        .error(adError)
                        .adCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                        .build()
        );
        // Like adLoadError, runs without an isActive() check.
        getAdapterListener().onStartError(this, adError);
    }

    @VisibleForTesting
    public void adViewableImpression() {
        Logger.d(TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.viewableImpression(
                    new AdEvent.Builder()
                            .creativeType(CreativeType.NATIVE)
                            .build()
            );
            // The listener's onAdImpression is tied to the viewable impression, which onActiveView
            // triggers.
            getAdapterListener().onAdImpression(this);
        }
    }

    @Override
    @CallSuper
    public void destroy() {
        super.destroy();
        // After this, getAdapterListener hands out a fresh no-op listener, so late callbacks reach
        // nothing.
        adapterListener = null;
        userShowInterestListener = null;
    }

    /**
     * Returns the stored listener, or creates and stores one whose methods do nothing when none is
     * set. Because the placeholder is kept in adapterListener, the field is non-null after this
     * call.
     */
    public final NativeAdapterListener getAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new NativeAdapterListener() {
                @Override
                public void onAdLoaded(
                        @NonNull GfpNativeAdAdapter adapter,
                        @NonNull NativeNormalApi responseAd
                ) {
                }

                @Override
                public void onLoadError(
                        @NonNull GfpNativeAdAdapter adapter,
                        @NonNull GfpError adError
                ) {
                }

                @Override
                public void onStartError(
                        @NonNull GfpNativeAdAdapter adapter,
                        @NonNull GfpError adError) {
                }

                @Override
                public void onAdImpression(@NonNull GfpNativeAdAdapter adapter) {
                }

                @Override
                public void onAdClicked(@NonNull GfpNativeAdAdapter adapter) {
                }

                @Override
                public void onAdMuted(@NonNull GfpNativeAdAdapter adapter) {
                }
            };
        }
        return adapterListener;
    }

    @Override
    @Nullable
    public UserShowInterestListener getUserShowInterestListener() {
        return userShowInterestListener;
    }

    /**
     * Not gated by isActive() and carries no creative type, only a bare event.
     */
    public final void lazyRenderMediaFailed() {
        eventReporter.renderMediaFailed(
                new AdEvent.Builder()
                        .build()
        );
    }

    @Override
    public final void onActiveView() {
        adViewableImpression();
    }

    /**
     * Logs the error's code, sub-code and message at warning level, then hands the error to the
     * inherited adError handling.
     */
    @Override
    public void onApiError(@NonNull GfpError adError) {
        Logger.w(TAG, "onTrackViewFailed: code[%d] subCode[%s] message[%s]",
                adError.getErrorCode(),
                adError.getErrorSubCode(),
                adError.getErrorMessage()
        );
        adError(adError);
    }

    @Override
    public void onAttached() {
        adAttached();
    }

    @Override
    public void onPrepared(@NonNull NativeNormalApi responseAd) {
        adLoaded(responseAd);
    }

    @Override
    public void onStartTrackingView() {
        startTrackingView();
    }

    @Override
    public void onTrackViewSuccess(@NonNull View view) {
        trackViewSuccess(view);
    }

    @Override
    public void onUntrackView() {
        untrackView();
    }

    @Override
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        // Both values come from requestAd, so that call must precede this check.
        Preconditions.checkNotNull(nativeAdOptions, "Native ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    /**
     * The listener is stored before internalRequestAd, so callbacks raised during the request
     * reach it rather than the no-op placeholder.
     */
    public final void requestAd(
            @NonNull NativeNormalRequest nativeNormalRequest,
            @NonNull NativeAdapterListener listener
    ) {
        nativeAdOptions = nativeNormalRequest.getNativeAdOptions();
        clickHandler = nativeNormalRequest.getClickHandler();
        userShowInterestListener = nativeNormalRequest.getUserShowInterestListener();
        adapterListener = listener;
        // Reads the options just taken from the request; if the request returned null options,
        // this line throws NullPointerException before preRequestAd's null check is reached.
        activateObservingOnBackground = nativeAdOptions.isObservingOnBackground();
        internalRequestAd();
    }

    public final void startTrackingView() {
        Logger.d(TAG, createEventLogMessage("startTrackingView"));
        if (isActive()) {
            // RENDERED is recorded in the major state log when the provider starts tracking the
            // view.
            saveMajorStateLog("RENDERED");
        }
    }

    public final void trackViewSuccess(@NonNull View view) {
        Logger.d(TAG, createEventLogMessage("trackViewSuccess"));
        if (isActive()) {
            saveStateLog("TRACKED_VIEW");
            // Observation starts on the given view only after the state is logged and only while
            // active.
            startViewObserver(view);
        }
    }

    public final void untrackView() {
        Logger.d(TAG, createEventLogMessage("untrackView"));
        if (isActive()) {
            // The observer is paused before the state is logged.
            pauseViewObserver();
            saveStateLog("UNTRACKED_VIEW");
        }
    }
}
