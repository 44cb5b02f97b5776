/*
 * Base adapter for native simple ads that turns NativeSimpleApi callbacks into logged state
 * changes, reported events and listener calls. Each callback goes to a matching method, which logs
 * it and then acts only when isActive() is true. The method records a state log, sends an event
 * through eventReporter tagged NATIVE and usually carrying adResolveResult, and may notify the
 * adapter listener. requestAd must store the options and listener before internalRequestAd runs,
 * because preRequestAd rejects either one being null. destroy clears the listener and other
 * references, and late events then reach a lazily created no-op listener.
 */
package com.naver.gfpsdk.mediation;

import static com.naver.gfpsdk.AdResultCode.NORMAL;
import static ad.omid.CreativeType.NATIVE;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import ads.services.NaverAdsLogger;
import com.naver.ads.util.Preconditions;
import com.naver.gfpsdk.AdLoadConfig;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.LoadStateListener;
import com.naver.gfpsdk.ExpandableAd;
import com.naver.gfpsdk.internal.Ad;
import com.naver.gfpsdk.internal.AutoPlayConfig;
import com.naver.gfpsdk.internal.EventReporterQueries.Builder;
import com.naver.gfpsdk.internal.GfpEventSender;
import ad.omid.NativeSimpleAdMutableParam;

public abstract class GfpNativeSimpleAdAdapter extends GfpAdAdapter implements NativeSimpleApi.Callback {
    /**
     * Tag used for every NaverAdsLogger call in this class.
     */
    public static final String LOG_TAG = GfpNativeSimpleAdAdapter.class.getSimpleName();

    /**
     * Set by requestAd, and preRequestAd fails while it is null; its isEnabled() value also sets
     * activateObservingOnBackground.
     */
    protected AdLoadConfig nativeSimpleAdOptions;

    /**
     * Taken from the request parameters, returned by getUserShowInterestListener and cleared by
     * destroy, so it may be null at any time.
     */
    @Nullable
    protected LoadStateListener userShowInterestListener;

    /**
     * Assigned in requestAd and nulled in destroy; the event methods reach it through
     * getNativeSimpleAdapterListener, so a null field is replaced by a no-op listener instead of
     * throwing.
     */
    @VisibleForTesting
    public NativeSimpleAdapterListener adapterListener;

    /**
     * Attached to the attached, impression, click, load and error events; destroy clears it, so
     * later events carry null.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public NativeAdResolveResult adResolveResult;

    /**
     * Never null once the constructor finishes, because a built-in default covers both a missing
     * key and a null value.
     */
    protected AutoPlayConfig autoPlayConfig;

    public GfpNativeSimpleAdAdapter(@NonNull Context context,
                                    @NonNull AdParam adParam,
                                    @NonNull Ad ad,
                                    @NonNull GfpEventSender eventSender,
                                    @NonNull Bundle extraParameters) {
        super(context, adParam, ad, eventSender, extraParameters);
        // The containsKey check alone does not guarantee a value: a key mapped to null leaves the
        // field null, and the default below covers that case.
        if (extraParameters.containsKey("video_auto_play_config")) {
            autoPlayConfig = (AutoPlayConfig) extraParameters.getParcelable(
                    "video_auto_play_config");
        }
        if (autoPlayConfig == null) {
            autoPlayConfig = new AutoPlayConfig();
        }
    }

    /**
     * The NativeSimpleApi.Callback methods below only delegate, so overriding the public target
     * methods changes what each callback does.
     */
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

    /**
     * Final, so the 1px callback always maps to the rendered impression and subclasses cannot
     * reroute it.
     */
    @Override
    public final void onImpress1px() {
        adRenderedImpression();
    }

    /**
     * Final, so the active-view callback always maps to the viewable impression, which is also
     * what fires onAdImpression.
     */
    @Override
    public final void onActiveView() {
        adViewableImpression();
    }

    @Override
    public void onAttached() {
        adAttached();
    }

    /**
     * Readiness of the API object is treated as the load: adLoaded receives the same instance and
     * passes it on to the listener.
     */
    @Override
    public void onPrepared(@NonNull NativeSimpleApi nativeSimpleApi) {
        adLoaded(nativeSimpleApi);
    }

    @Override
    public void onApiError(@NonNull GfpError error) {
        // Logs the error's code, sub code and message before the base class adError handles it.
        NaverAdsLogger.warn(LOG_TAG, "onTrackViewFailed: code[%d] subCode[%s] message[%s]", error.getErrorCode(),
                error.getErrorSubCode(), error.getErrorMessage());
        adError(error);
    }

    @Override
    @CallSuper
    public void preRequestAd() throws Exception {
        // Runs the base checks first; the two checks below then hold whenever requestAd set the
        // fields before internalRequestAd.
        super.preRequestAd();
        Preconditions.checkNotNull(nativeSimpleAdOptions, "Native simple ad options is null.");
        Preconditions.checkNotNull(adapterListener, "Adapter listener is null.");
    }

    public void startTrackingView() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("startTrackingView"));
        // Records only the major RENDERED state; no event goes to the server at this point.
        if (isActive()) {
            saveMajorStateLog("RENDERED");
        }
    }

    public void trackViewSuccess(@NonNull View view) {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("trackViewSuccess"));
        if (isActive()) {
            saveStateLog("TRACKED_VIEW");
            // The view observer starts only after TRACKED_VIEW is logged, and only while the
            // adapter is active.
            startViewObserver(view);
        }
    }

    @VisibleForTesting
    public void untrackView() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("untrackView"));
        if (isActive()) {
            // The observer is paused before UNTRACKED_VIEW is logged, the reverse of the order in
            // trackViewSuccess.
            pauseViewObserver();
            saveStateLog("UNTRACKED_VIEW");
        }
    }

    @VisibleForTesting
    public void adAttached() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adAttached"));
        if (isActive()) {
            saveStateLog("ATTACHED");
            eventReporter.sendAttached(new Builder()
                    .setCreativeType(NATIVE)
                    .setNativeAdResolveResult(adResolveResult)
                    .build());
        }
    }

    @VisibleForTesting
    public void adRenderedImpression() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adRenderedImpression"));
        if (isActive()) {
            // The rendered (1px) impression is only reported; unlike the viewable impression it
            // does not notify the listener.
            saveStateLog("OCCURRED_RENDERED_IMPRESSION");
            eventReporter.sendRenderedImpression(new Builder()
                    .setCreativeType(NATIVE)
                    .setNativeAdResolveResult(adResolveResult)
                    .build());
        }
    }

    @VisibleForTesting
    public void adViewableImpression() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adViewableImpression"));
        if (isActive()) {
            saveStateLog("OCCURRED_VIEWABLE_IMPRESSION");
            eventReporter.sendViewableImpression(new Builder()
                    .setCreativeType(NATIVE)
                    .setNativeAdResolveResult(adResolveResult)
                    .build());
            // The viewable impression is the only event that calls onAdImpression, and it does so
            // after the event has been sent.
            getNativeSimpleAdapterListener().onAdImpression(this);
        }
    }

    public final void adRequested() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adRequested"));
        if (isActive()) {
            saveStateLog("REQUESTED_TO_PROVIDER");
        }
    }

    public final void adLoaded(@NonNull NativeSimpleApi nativeSimpleApi) {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adLoaded"));
        if (isActive()) {
            saveMajorStateLog("LOADED");
            // The ack impression carries the response time, adcall_response_time from the extras
            // (Bundle.getLong gives 0 when the key is absent), the NORMAL stat type and the
            // resolve result; the listener is told only after this.
            eventReporter.sendAckImpression(new Builder()
                    .setResponseTimeMillis(getAckImpressionTimeMillis())
                    .setCreativeType(NATIVE)
                    .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                    .setEventTrackingStatType(NORMAL)
                    .setNativeAdResolveResult(adResolveResult)
                    .build());
            getNativeSimpleAdapterListener().onAdLoaded(this, nativeSimpleApi);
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
                    .setCreativeType(NATIVE)
                    .setNativeAdResolveResult(adResolveResult)
                    .build());
            getNativeSimpleAdapterListener().onAdClicked(this);
        }
    }

    public final void adMuted() {
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("adMuted"));
        if (isActive()) {
            saveStateLog("MUTED");
            // Unlike the other events, the muted event carries no resolve result.
            eventReporter.sendMuted(new Builder()
                    .setCreativeType(NATIVE)
                    .build());
            getNativeSimpleAdapterListener().onAdMuted(this);
        }
    }

    public final void expandableAdEventFired(ExpandableAd expandableAd) {
        // expandableAd is dereferenced for the log before the isActive check, so a null argument
        // throws even when the adapter is inactive.
        NaverAdsLogger.info(LOG_TAG, createEventLogMessage("expandableAdEvent") + expandableAd.getType().name());
        if (isActive()) {
            getNativeSimpleAdapterListener().onExpandableAdEvent(this, expandableAd);
        }
    }

    @Override
    public void adStartError(@NonNull GfpError error) {
        // Has no isActive gate, so the error is reported and the listener told even after
        // deactivation; after destroy the listener is the no-op.
        eventReporter.sendStartError(new Builder()
                .setResponseTimeMillis(getStartErrorTimeMillis())
                .setNativeAdResolveResult(adResolveResult)
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getNativeSimpleAdapterListener().onStartError(this, error);
    }
    @Override
    public void adLoadError(@NonNull GfpError error) {
        eventReporter.sendLoadError(new Builder()
                .setResponseTimeMillis(getLoadErrorTimeMillis())
                .setNativeAdResolveResult(adResolveResult)
                .setError(error)
                .setAdCallResTimeMillis(extraParameters.getLong("adcall_response_time"))
                .build());
        getNativeSimpleAdapterListener().onLoadError(this, error);
    }

    /**
     * Copies the options, click handler and interest listener from the parameter object and only
     * then calls internalRequestAd, which is where preRequestAd's checks apply.
     */
    public final void requestAd(@NonNull NativeSimpleAdMutableParam nativeSimpleAdParam,
                                @NonNull NativeSimpleAdapterListener adapterListener) {
        this.nativeSimpleAdOptions = nativeSimpleAdParam.getNativeSimpleAdOptions();
        this.clickHandler = nativeSimpleAdParam.getClickHandler();
        this.userShowInterestListener = nativeSimpleAdParam.getUserShowInterestListener();
        this.adapterListener = adapterListener;
        // Dereferences the options here, so null options throw before preRequestAd is reached.
        this.activateObservingOnBackground = nativeSimpleAdOptions.isEnabled();
        internalRequestAd();
    }

    /**
     * Lazily stores a listener whose methods do nothing. Once this has run, the field is no longer
     * null, so a later preRequestAd check on adapterListener passes.
     */
    public NativeSimpleAdapterListener getNativeSimpleAdapterListener() {
        if (adapterListener == null) {
            adapterListener = new NativeSimpleAdapterListener() {
                @Override
                public void onAdImpression(@NonNull GfpNativeSimpleAdAdapter adAdapter) {}

                @Override
                public void onExpandableAdEvent(@NonNull GfpNativeSimpleAdAdapter adAdapter,
                                                @NonNull ExpandableAd expandableAd) {}

                @Override
                public void onAdLoaded(@NonNull GfpNativeSimpleAdAdapter adAdapter,
                                       @NonNull NativeSimpleApi nativeSimpleApi) {}

                @Override
                public void onLoadError(@NonNull GfpNativeSimpleAdAdapter adAdapter, @NonNull GfpError error) {}

                @Override
                public void onAdClicked(@NonNull GfpNativeSimpleAdAdapter adAdapter) {}

                @Override
                public void onAdMuted(@NonNull GfpNativeSimpleAdAdapter adAdapter) {}

                @Override
                public void onStartError(@NonNull GfpNativeSimpleAdAdapter adAdapter, @NonNull GfpError error) {}
            };
        }
        return adapterListener;
    }

    @Nullable
    @Override
    public LoadStateListener getUserShowInterestListener() {
        return userShowInterestListener;
    }

    @Override
    @CallSuper
    public void destroy() {
        // Base teardown runs first, then the references held by this class are dropped.
        super.destroy();
        adapterListener = null;
        userShowInterestListener = null;
        adResolveResult = null;
    }

    public final void lazyRenderMediaFailed() {
        // Sends an event with an empty query and no isActive gate, so it goes out in any state.
        eventReporter.sendLazyRenderMediaFailed(new Builder().build());
    }
}
