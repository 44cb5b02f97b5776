/*
 * Connects a provider's simple native ad to the SDK. It follows the same flow as the normal native
 * adapter, with three additions. Most reported events carry the current resolveResult.
 * onImpress1px turns into a rendered impression. expandableAdEventFired forwards expandable-ad
 * events to the NativeSimpleAdapterListener. requestAd fills options, click handler, interest
 * listener and listener from a NativeSimpleRequest before internalRequestAd, and preRequestAd
 * rejects missing options or listener. destroy clears both listeners and the resolve result.
 * Unlike the normal adapter, several gated methods here are not final, so subclasses may override
 * them.
 */
package com.naver.gfpsdk.provider;

import ads.CreativeType;
import ads.NativeSimpleRequest;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.Preconditions;
import com.naver.gfpsdk.AdSlot;
import com.naver.gfpsdk.ExpandableAdEvent;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.NativeAdType;
import com.naver.gfpsdk.NativeSimpleAdOptions;
import com.naver.gfpsdk.UserShowInterestListener;
import com.naver.gfpsdk.internal.AdAdapterConfig;
import com.naver.gfpsdk.internal.AdEvent;
import com.naver.gfpsdk.internal.AdEventReporter;
import com.naver.gfpsdk.internal.AutoPlayConfig;

import logging.Logger;

public abstract class GfpNativeSimpleAdAdapter extends GfpAdAdapter implements NativeSimpleApi.Callback {
    public static final String TAG = GfpNativeSimpleAdAdapter.class.getSimpleName();
    /**
     * Taken from the "video_auto_play_config" extra, or a default instance when that is absent or
     * null.
     */
    public AutoPlayConfig autoPlayConfig;
    @Nullable
    public UserShowInterestListener userShowInterestListener;
    public NativeSimpleAdOptions nativeSimpleAdOptions;
    @VisibleForTesting
    public NativeSimpleAdapterListener adapterListener;
    /**
     * Included as-is in the attached, clicked, load error, loaded, rendered impression, start
     * error and viewable impression events. It is null until assigned and again after destroy.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public NativeAdResolveResult resolveResult;

    public GfpNativeSimpleAdAdapter(
            @NonNull Context context,
            @NonNull AdSlot adSlot,
            @NonNull AdEventReporter eventReporter,
            @NonNull AdAdapterConfig adAdapterConfig,
            @NonNull Bundle extraParameters
    ) {
        super(context, adSlot, eventReporter, adAdapterConfig, extraParameters);
        if (extraParameters.containsKey("video_auto_play_config")) {
            autoPlayConfig = extraParameters.getParcelable("video_auto_play_config");
        }
        if (autoPlayConfig == null) {
            autoPlayConfig = new AutoPlayConfig();
        }
    }

    @VisibleForTesting
    public void adAttached() {
        Logger.d(TAG, createEventLogMessage("adAttached"));
        // Events here are gated by isActive(); when it is false, only the debug log line runs.
        if (isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.attached(
                    new AdEvent.Builder()
                            .creativeType(CreativeType.NATIVE)
                            .resolveResult(resolveResult)
                            .build()
            );
        }
    }

    @Override
    public final void adClicked() {
        Logger.d(TAG, createEventLogMessage("adClicked"));
        if (isActive()) {
            // Base click handling runs before the state log, the report and the listener callback.
            super.adClicked();
            saveStateLog("CLICKED");
            eventReporter.clicked(
                    new AdEvent.Builder()
                            .creativeType(CreativeType.NATIVE)
                            .resolveResult(resolveResult)
                            .build()
            );
            getSimpleAdapterListener().onAdClicked(this);
        }
    }

    @Override
    public void adLoadError(@NonNull GfpError adError) {
        // Reported and forwarded without an isActive() check. When "adcall_response_time" is
        // absent, Bundle.getLong gives 0.
        eventReporter.loadError(
                new AdEvent.Builder()
                        .eventTimeMillis(getLoadErrorTimeMillis())
                        .resolveResult(resolveResult)
                        .error(adError)
                        .adCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                        .build()
        );
        getSimpleAdapterListener().onLoadError(this, adError);
    }

    public final void adLoaded(@NonNull NativeSimpleApi responseAd) {
        Logger.d(TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            // LOADED goes to the major state log, and the event is tagged NativeAdType.NORMAL as
            // in the normal adapter.
            saveMajorStateLog("LOADED");
            eventReporter.loaded(
                    new AdEvent.Builder()
                            .eventTimeMillis(getAckImpressionTimeMillis())
                            .creativeType(CreativeType.NATIVE)
                            .adCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                            .nativeAdType(NativeAdType.NORMAL)
                            .resolveResult(resolveResult)
                            .build()
            );
            getSimpleAdapterListener().onAdLoaded(this, responseAd);
        }
    }

    public final void adMuted() {
        Logger.d(TAG, createEventLogMessage("adMuted"));
        if (isActive()) {
            saveStateLog("MUTED");
            // The muted event is the one listener-backed report here built without resolveResult.
            eventReporter.muted(
                    new AdEvent.Builder()
                            .creativeType(CreativeType.NATIVE)
                            .build()
            );
            getSimpleAdapterListener().onAdMuted(this);
        }
    }

    @VisibleForTesting
    public void adRenderedImpression() {
        Logger.d(TAG, createEventLogMessage("adRenderedImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            // Reached from onImpress1px; it reports the rendered impression but calls no listener
            // method.
            eventReporter.renderedImpression(
                    new AdEvent.Builder()
                            .creativeType(CreativeType.NATIVE)
                            .resolveResult(resolveResult)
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
        // Like adLoadError, runs even when the adapter is inactive.
        eventReporter.startError(
                new AdEvent.Builder()
                        .eventTimeMillis(getStartErrorTimeMillis())
                        .resolveResult(resolveResult)
                        .error(adError)
                        .adCallResponseTimeMillis(extraParameters.getLong("adcall_response_time"))
                        .build()
        );
        getSimpleAdapterListener().onStartError(this, adError);
    }

    @VisibleForTesting
    public void adViewableImpression() {
        Logger.d(TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.viewableImpression(
                    new AdEvent.Builder()
                            .creativeType(CreativeType.NATIVE)
                            .resolveResult(resolveResult)
                            .build()
            );
            // onActiveView leads here, so the listener's onAdImpression follows the viewable
            // impression.
            getSimpleAdapterListener().onAdImpression(this);
        }
    }

    @CallSuper
    @Override
    public void destroy() {
        super.destroy();
        adapterListener = null;
        userShowInterestListener = null;
        // Clearing this means later events, such as a load error reported after destroy, carry a
        // null resolve result.
        resolveResult = null;
    }

    /**
     * The log line calls expandableAdEvent.getType() before the isActive() check, so a null event
     * throws NullPointerException even on an inactive adapter. Only active adapters forward the
     * event to the listener.
     */
    public final void expandableAdEventFired(ExpandableAdEvent expandableAdEvent) {
        Logger.d(TAG, createEventLogMessage("expandableAdEvent") + expandableAdEvent.getType().name());
        if (isActive()) {
            getSimpleAdapterListener().onExpandableAdEvent(this, expandableAdEvent);
        }
    }

    @Override
    @Nullable
    public UserShowInterestListener getUserShowInterestListener() {
        return userShowInterestListener;
    }

    /**
     * Returns the stored listener, or creates and stores one whose callbacks, including
     * onExpandableAdEvent, do nothing. Once this has run, adapterListener is non-null. This method
     * is not final, so subclasses may replace it.
     */
    public NativeSimpleAdapterListener getSimpleAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new NativeSimpleAdapterListener() {
                @Override
                public void onAdLoaded(
                        @NonNull GfpNativeSimpleAdAdapter adapter,
                        @NonNull NativeSimpleApi responseAd
                ) {
                }

                @Override
                public void onLoadError(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull GfpError error) {
                }

                @Override
                public void onStartError(@NonNull GfpNativeSimpleAdAdapter adapter, @NonNull GfpError error) {
                }

                @Override
                public void onAdImpression(@NonNull GfpNativeSimpleAdAdapter adapter) {
                }

                @Override
                public void onAdClicked(@NonNull GfpNativeSimpleAdAdapter adapter) {
                }

                @Override
                public void onAdMuted(@NonNull GfpNativeSimpleAdAdapter adapter) {
                }

                @Override
                public void onExpandableAdEvent(
                        @NonNull GfpNativeSimpleAdAdapter adapter,
                        @NonNull ExpandableAdEvent expandableAdEvent
                ) {
                }
            };
        }
        return adapterListener;
    }

    /**
     * Has no isActive() gate, creative type or resolve result.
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
     * Logs the error's code, sub-code and message at warning level, then passes the error to the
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

    /**
     * A 1-pixel impression from the provider counts as a rendered impression.
     */
    @Override
    public final void onImpress1px() {
        adRenderedImpression();
    }

    @Override
    public void onPrepared(@NonNull NativeSimpleApi responseAd) {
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
    @CallSuper
    public void preRequestAd() throws Exception {
        super.preRequestAd();
        // requestAd assigns both values, so it must run before this check can pass.
        Preconditions.checkNotNull(nativeSimpleAdOptions, "Native simple ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public final void requestAd(
            @NonNull NativeSimpleRequest request,
            @NonNull NativeSimpleAdapterListener adapterListener
    ) {
        nativeSimpleAdOptions = request.getNativeSimpleAdOptions();
        clickHandler = request.getClickHandler();
        userShowInterestListener = request.getUserShowInterestListener();
        // The parameter shadows the field, hence the explicit this.
        this.adapterListener = adapterListener;
        // A request whose options are null throws NullPointerException here, before preRequestAd
        // can report it.
        activateObservingOnBackground = nativeSimpleAdOptions.isObservingOnBackground();
        internalRequestAd();
    }

    public void startTrackingView() {
        Logger.d(TAG, createEventLogMessage("startTrackingView"));
        if (isActive()) {
            // The RENDERED state goes to the major log once tracking starts.
            saveMajorStateLog("RENDERED");
        }
    }

    public void trackViewSuccess(@NonNull View view) {
        Logger.d(TAG, createEventLogMessage("trackViewSuccess"));
        if (isActive()) {
            saveStateLog("TRACKED_VIEW");
            // The view observer starts only after the state is logged and only while active.
            startViewObserver(view);
        }
    }

    @VisibleForTesting
    public void untrackView() {
        Logger.d(TAG, createEventLogMessage("untrackView"));
        if (isActive()) {
            // The observer is paused before UNTRACKED_VIEW is logged.
            pauseViewObserver();
            saveStateLog("UNTRACKED_VIEW");
        }
    }
}
