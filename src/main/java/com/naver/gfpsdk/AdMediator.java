/*
 * Generic base for running mediation over a set of adapter classes. A mediate call clears recorded
 * events, stores the options, and hands the adapter classes, product type and load timeout to a
 * MediationProcessor, which picks adapters in turn. A failed pick or a load error releases the
 * current adapter slot and asks the processor for the next ad. A load clears the queue and cancels
 * the timeout. Running out of candidates stops mediation and reports through onMediationFailed.
 * Events are kept in order and turned into a ResponseInfo2 on request, and ad callbacks are
 * forwarded to AdEventNotifier.
 */
package com.naver.gfpsdk;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.naver.gfpsdk.internal.AdCallResponse;
import com.naver.gfpsdk.internal.AdEventTracker;
import com.naver.gfpsdk.internal.AdEvents.AdEvent2;
import com.naver.gfpsdk.internal.InternalGfpSdk;
import com.naver.gfpsdk.internal.MediationProcessor;
import com.naver.gfpsdk.mediation.GfpAdAdapter;

import mediation.MediationHelper;
import ad.omid.MediationListener;
import ad.omid.ProductType;
import ads.services.NaverAdsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
abstract class AdMediator<T1 extends GfpAdAdapter, T2>
        implements MediationListener<T1>,
                AdEventTracker,
                BottomBarView {

    public static final String LOG_TAG = "AdMediator";

    protected final Context context;
    protected final AdParam adParam;
    protected final MediationProcessor<T1> adapterPicker;
    protected final AdAdapterSlot adapterSlot;
    /**
     * Events of the current mediation run in arrival order; cleared at the start of each mediate
     * call and read by getResponseInfo.
     */
    protected final List<AdEvent2> events;

    /**
     * Options from the latest mediate call; null until one has run, and read by subclasses when
     * they wrap a created adapter.
     */
    protected T2 options;

    /**
     * If InternalGfpSdk reports the SDK is not initialized, it is initialized with this context
     * before any mediation parts are built.
     */
    public AdMediator(@NonNull final Context context,
            @NonNull final AdParam adParam) {
        if (!InternalGfpSdk.isInitializedSynchronized()) {
            GfpSdk.initialize(context);
        }
        this.context = context;
        this.adParam = adParam;
        this.adapterPicker = new MediationProcessor<>(context, adParam);
        this.adapterSlot = new AdAdapterSlot(this);
        this.events = new ArrayList<>();
    }

    /**
     * Overrides must call super, or the event will be missing from getResponseInfo.
     */
    @Override
    @CallSuper
    public void onEvent(@NonNull final AdEvent2 adEvent) {
        events.add(adEvent);
    }

    @Override
    public void startLoading() {
        MediationHelper.start(this);
    }

    @Override
    public void mediateWithRequest(AdCallResponse adCallResponse) {
        MediationHelper.mediate(this, adCallResponse);
    }

    @Override
    public void onSizeChanged(AdSize2 currentSize) {
        AdEventNotifier.notifySizeChanged(this, currentSize);
    }

    @Override
    @CallSuper
    public void onAdLoaded(@NonNull final AdProvider2 adapter) {
        adapterPicker.clearAdQueue();
        adapterPicker.cancelTimeout();
    }

    /**
     * Final. A pick error is logged, and mediation then moves on to the next candidate through
     * resetMediation instead of failing.
     */
    @Override
    public final void onErrorDuringAdapterPick(@NonNull final GfpError error) {
        NaverAdsLogger.warn(LOG_TAG, "onErrorDuringAdapterPick: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        resetMediation();
    }

    @Override
    @CallSuper
    public void onLoadError(@NonNull final GfpError error) {
        resetMediation();
    }

    @Override
    public final void onFailedToMediate(@NonNull final GfpError error) {
        NaverAdsLogger.error(LOG_TAG, "onFailedToMediate: code[%d] subCode[%s] message[%s]",
                error.getErrorCode(), error.getErrorSubCode(), error.getErrorMessage());
        stopMediation();
        onMediationFailed(error);
    }

    @CallSuper
    public void stopMediation() {
        adapterPicker.cancel();
        adapterSlot.release();
    }

    /**
     * Runs mediation from an ad call response already in hand. Events are cleared first so the
     * response info covers only this run. Options are stored before starting because subclasses
     * read them when wrapping a created adapter. The log listener is set before startMediation so
     * the run's log events reach this mediator.
     */
    @CallSuper
    public void mediateWithRequestAndOptions(
            @NonNull final AdCallResponse adCallResponse,
            @NonNull final Set<Class<? extends T1>> adapterClasses,
            @NonNull final T2 options) {
        events.clear();
        this.options = options;
        adapterPicker.setMediationLogListener(this);
        adapterPicker.startMediation(
                getMediationType(),
                adCallResponse,
                adapterClasses,
                getLoadTimeout(),
                this);
    }

    public abstract ProductType getMediationType();

    /**
     * Read once per mediate call and passed unchanged to the processor.
     */
    public abstract long getLoadTimeout();

    /**
     * Same sequence as mediateWithRequestAndOptions, except the processor requests ads itself
     * through requestAds instead of using a given ad call response.
     */
    @CallSuper
    public void mediateWithOptions(
            @NonNull final Set<Class<? extends T1>> adapterClasses,
            @NonNull final T2 options) {
        events.clear();
        this.options = options;
        adapterPicker.setMediationLogListener(this);
        adapterPicker.requestAds(
                getMediationType(),
                adapterClasses,
                getLoadTimeout(),
                this);
    }

    public abstract void onMediationFailed(@NonNull final GfpError error);

    @Override
    public void onAdClicked() {
        AdEventNotifier.notifyStart(this);
    }

    @Override
    public void onAdError(GfpError error) {
        AdEventNotifier.notifyError(this, error);
    }

    @Override
    public void onAdImpression() {
        AdEventNotifier.notifyImpression(this);
    }

    @Override
    public void onAdMetaChanged(Map meta) {
        AdEventNotifier.notifyMetaChanged(this, meta);
    }

    @Override
    public void onAdMuted() {
        AdEventNotifier.notifyMuted(this);
    }

    @Override
    public void onExpandableAdEvent(ExpandableAd ad) {
        AdEventNotifier.notifyExpandableEvent(this, ad);
    }

    @Nullable
    public final String getAdProviderName() {
        return adapterSlot.getProviderName();
    }

    /**
     * Builds a new ResponseInfo2 on every call by replaying the recorded events in order. Null
     * events and events without a name are skipped, because recordEvent switches on the name.
     */
    public final ResponseInfo2 getResponseInfo() {
        final ResponseInfo2 responseInfo = new ResponseInfo2();
        for (AdEvent2 event : events) {
            if (event != null && event.getName() != null) {
                responseInfo.recordEvent(event);
            }
        }
        return responseInfo;
    }

    /**
     * Releases the current adapter before asking for the next one, so each candidate starts in an
     * empty slot.
     */
    public final void resetMediation() {
        adapterSlot.release();
        adapterPicker.dispatchNextAd();
    }

}
