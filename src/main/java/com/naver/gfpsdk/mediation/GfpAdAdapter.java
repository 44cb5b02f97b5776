/*
 * Abstract base for mediation ad adapters. It keeps a state string, one of REQUESTED, LOADED,
 * RENDERED or DESTROYED, and records each state change and error in stateLogList, in SDK
 * breadcrumbs and to an optional AdEventCallback. internalRequestAd marks REQUESTED, validates
 * through preRequestAd, schedules a main-thread load timeout that feeds adError, and then hands
 * off to the subclass's doRequestAd. adError sends the error to adLoadError or adStartError
 * depending on the current state. startViewObserver connects a ViewObserver to overridable
 * visibility hooks and to impression and bounce reporting; that reporting only runs while the
 * adapter is active.
 */
package com.naver.gfpsdk.mediation;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.ClickHandler;
import com.naver.ads.util.Preconditions;
import com.naver.ads.util.HandlerTimer;
import com.naver.ads.visibility.DefaultViewObserverEntry;
import com.naver.ads.visibility.FulfilledIdsCallback;
import com.naver.ads.visibility.ViewObserver;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorCode;
import com.naver.gfpsdk.GfpSdk;
import com.naver.gfpsdk.LoadStateListener;
import com.naver.gfpsdk.AdResultCode;
import com.naver.gfpsdk.internal.ActiveViewImpressionType;
import com.naver.gfpsdk.internal.Ad;
import com.naver.gfpsdk.internal.AdEventCallback;
import com.naver.gfpsdk.internal.AdEvents;
import com.naver.gfpsdk.internal.AdInfo2;
import com.naver.gfpsdk.internal.EventReporterQueries;
import com.naver.gfpsdk.internal.GfpEventSender;
import com.naver.gfpsdk.internal.InternalGfpSdk;

import ads.services.NaverAdsLogger;
import ad.omid.CreativeType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public abstract class GfpAdAdapter {
    public static final String TAG = GfpAdAdapter.class.getSimpleName();
    /**
     * 가시성 이벤트 trigger 비율 default 값 (# 50%)<br/>
     * Default visibility event trigger ratio of 50%
     */
    public static final double INTEREST_VISIBLE_RATIO = .5;
    /**
     * 가시성 이벤트 trigger 시간 default 값 (# 1,000ms)<br/>
     * Default visibility event trigger time of 1,000ms
     */
    public static final long INTEREST_DURATION_MILLIS = 1000L;

    //=================================================================================================================
    // Extra parameters
    //=================================================================================================================

    /**
     * long key, 광고 호출 응답 시간 (# ms)<br/>
     * Key for long value indicating the ad call response time (ms)
     */
    public static final String ADCALL_RES_TIME = "adcall_response_time";

    /**
     * Parcelable key, active view impression 타입<br/>
     * Key for the Parcelable active view impression type
     */
    public static final String ACTIVE_VIEW_IMP_TYPE = "active_vew_impression_type";

    public static final String GFP_NO = "gfp_no";

    public static final String VIDEO_AUTO_PLAY_CONFIG = "video_auto_play_config";

    public static final String VIDEO_SKIP_MIN = "video_skip_min";

    public static final String VIDEO_SKIP_AFTER = "video_skip_after";

    public static final String VAST_SKIPPABLE = "vast_skippable";

    public static final String VIDEO_ADCHOICE = "video_adchoice";

    /**
     * int key, vast parsing 시 최대 redirect count (default=5)<br/>
     * Key for the maximum number of redirects for vast parsing (default=5)
     */
    public static final String VAST_MAX_REDIRECT = "vast_max_redirect";

    protected final Context context;
    protected final Ad ad;
    protected final GfpEventSender eventReporter;
    protected final AdParam adParam;
    /**
     * Load timeout on the main looper. It is armed in internalRequestAd and cancelled by
     * stopAllAction, by reaching LOADED, or by any state other than REQUESTED and RENDERED.
     */
    protected final HandlerTimer timeoutAction;
    /**
     * The caller's bundle is used as is, and the constructor writes VAST_MAX_REDIRECT into it.
     */
    protected final Bundle extraParameters;

    /**
     * Null until preRequestAd succeeds; internalRequestAd reads the timeout from it.
     */
    protected AdInfo2 adInfo;

    /**
     * Starts as DESTROYED, so isActive is false, the fire* methods do nothing and adError
     * dispatches nothing until internalRequestAd sets REQUESTED.
     */
    @VisibleForTesting
    public String adState = "DESTROYED";

    /**
     * Every saveStateLog, saveErrorStatusLog and saveMajorStateLog call appends to this list;
     * nothing in this class clears it.
     */
    protected final List<AdEvents.AdEvent2> stateLogList = new ArrayList<>();

    /**
     * When this is null, getClickHandler falls back to the SDK-wide handler.
     */
    @Nullable
    protected ClickHandler clickHandler = null;

    protected ViewObserver viewObserver;

    /**
     * Supplies the visible ratio and duration for the onActiveView rule; a Parcelable in
     * extraParameters can replace it.
     */
    protected ActiveViewImpressionType activeViewImpressionType = ActiveViewImpressionType.HALF_PLUS_ONE_SECOND;
    /**
     * Passed to the ViewObserver when it is created or updated.
     */
    protected boolean activateObservingOnBackground = false;

    protected AdEventCallback adapterLogListener;

    /**
     * Set by saveMajorStateLog for REQUESTED, LOADED and RENDERED, and reset to null by any other
     * state; the timing getters treat null as 0.
     */
    @VisibleForTesting
    public Long requestTimeMillis = null;
    @VisibleForTesting
    public Long loadedTimeMillis = null;
    @VisibleForTesting
    public Long renderedTimeMillis = null;

    public GfpAdAdapter(@NonNull Context context,
                        @NonNull AdParam adParam,
                        @NonNull Ad ad,
                        @NonNull GfpEventSender eventReporter,
                        @NonNull Bundle extraParameters) {
        this.context = context;
        this.adParam = adParam;
        this.ad = ad;
        this.eventReporter = eventReporter;
        this.extraParameters = extraParameters;

        // On API 33 and higher the class-typed getParcelable is used; older versions use the
        // untyped, deprecated overload.
        if (extraParameters.containsKey(ACTIVE_VIEW_IMP_TYPE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activeViewImpressionType = extraParameters.getParcelable(ACTIVE_VIEW_IMP_TYPE, ActiveViewImpressionType.class);
            } else {
                // noinspection deprecation
                activeViewImpressionType = extraParameters.getParcelable(ACTIVE_VIEW_IMP_TYPE);
            }
        }

        // Timeout callbacks therefore run on the main thread, whatever thread scheduled them.
        timeoutAction = new HandlerTimer(new Handler(Looper.getMainLooper()));

        // A value below 1 falls back to 5. For example, 0 or -2 stores 5, while 3 stores 3.
        int maxRedirect = ad.getMaxRedirect();
        extraParameters.putInt(VAST_MAX_REDIRECT, maxRedirect < 1 ? 5 : maxRedirect);
    }

    /**
     * Called last by internalRequestAd, and only after preRequestAd passed and any timeout was
     * scheduled.
     */
    public abstract void doRequestAd();

    // 가시성 관련 event 처리 - START
    // Handle visibility-related events - START

    public void onAttached() {
    }

    /**
     * Called when at least one pixel of the observed view is visible; it does nothing by default.
     */
    public void onImpress1px() {
    }

    /**
     * Holds -1 when no click is pending. adClicked stores the click time, and the full-visibility
     * callback uses it up. For example, a click at 10,000 ms followed by the view becoming visible
     * again at 13,500 ms gives fireBounce(3500) and resets this to -1.
     */
    public final AtomicLong visibleStartTimeMillis = new AtomicLong(-1);

    @CallSuper
    public void adClicked() {
        visibleStartTimeMillis.set(System.currentTimeMillis());
    }

    /**
     * Called once the activeViewImpressionType ratio and duration are met.
     */
    public void onActiveView() {
    }

    /**
     * A non-null result makes startViewObserver add a 50%, 1,000 ms observer that reports whether
     * the view intersects.
     */
    @Nullable
    public LoadStateListener getUserShowInterestListener() {
        return null;
    }

    /**
     * Returning true adds the 1px, 100% and 100%-for-1,000 ms impression reporting in
     * startViewObserver.
     */
    public boolean hasAdditionalImpressionEvents() {
        return false;
    }
    // 가시성 관련 event 처리 - END

    /**
     * 광고 요청 전 필수 데이터 확인<br/>
     * Validates the data required before the ad is requested
     */
    @CallSuper
    public void preRequestAd() throws Exception {
        // A null AdInfo throws here; internalRequestAd turns that into a LOAD_PARAM_ERROR.
        adInfo = Preconditions.checkNotNull(ad.getAdInfo(), "AdInfo is null.");
    }

    /**
     * Only adError calls this, and only while the state is REQUESTED.
     */
    public abstract void adLoadError(@NonNull GfpError gfpError);

    public abstract void adStartError(@NonNull GfpError gfpError);

    /**
     * `로드 과정 중 에러 발생` 혹은 `로드 후 재생 중 에러 발생` 상황에 대한 에러 설정정보 처리
     */
    public final void adError(@NonNull GfpError gfpError) {
        NaverAdsLogger.warn(TAG, "adError: code[%d] subCode[%s] message[%s]",
                gfpError.getErrorCode(), gfpError.getErrorSubCode(), gfpError.getErrorMessage());

        // Cancels the pending timeout so it cannot raise a second error after this one.
        stopAllAction();

        // adError does not change the state itself, so a repeated call while still REQUESTED
        // dispatches again. DESTROYED, or any other string, reports nothing.
        switch (getAdState()) {
            case "REQUESTED": // [에러핸들러] 로드 과정 중 에러 상황
                saveErrorStatusLog("OCCURRED_LOAD_ERROR", gfpError);
                adLoadError(gfpError);
                break;
            case "LOADED": // [에러핸들러] 광고 로드 후 재생 중 에러 상황
                saveErrorStatusLog("OCCURRED_START_ERROR", gfpError);
                adStartError(gfpError);
                break;
            case "RENDERED": // [에러핸들러] 광고 로드 후 재생 중 에러 상황
                saveErrorStatusLog("OCCURRED_START_ERROR", gfpError);
                adStartError(gfpError);
                break;
            default: // destroyed adapters report no error
                break;
        }
    }

    @NonNull
    public String getAdState() {
        return adState;
    }

    /**
     * 뷰 옵저버와 로그 리스너 해제<br/>
     * Releases the view observer and the log listener
     */
    @CallSuper
    public void destroy() {
        // The DESTROYED state goes through the default branch of saveMajorStateLog, which clears
        // the timestamps and cancels the timeout. It is logged before the log listener is cleared
        // below, so the listener still receives the DESTROYED event.
        saveMajorStateLog("DESTROYED");

        if (viewObserver != null) {
            stopViewObserver();
        }

        adapterLogListener = null;
    }

    public void setAdapterLogListener(@NonNull AdEventCallback adapterLogListener) {
        this.adapterLogListener = adapterLogListener;
    }

    /**
     * 예약된 타임아웃 동작 취소<br/>
     * Cancels the scheduled timeout action
     */
    @CallSuper
    public void stopAllAction() {
        timeoutAction.cancel();
    }

    /**
     * 어댑터가 아직 destroy 되지 않았는지 여부<br/>
     * Whether the adapter has not been destroyed
     */
    public final boolean isActive() {
        // True for every state except DESTROYED, which is also the initial state.
        return adState.equals("DESTROYED") == false;
    }

    @NonNull
    public ClickHandler getClickHandler() {
        ClickHandler clickHandler = this.clickHandler;
        if (clickHandler != null) {
            return clickHandler;
        }
        // fall back to the SDK-wide click handler
        return GfpSdk.getSdkProperties().getClickHandler();
    }

    /**
     * Entry point for a load. REQUESTED is set first, so that a failure in preRequestAd goes to
     * the load-error branch of adError and requestTimeMillis is available to
     * getLoadErrorTimeMillis.
     */
    public final void internalRequestAd() {
        // 광고시도
        saveMajorStateLog("REQUESTED");

        try {
            preRequestAd();
        } catch (Exception e) {
            // Any exception stops the request here, before a timeout is scheduled or doRequestAd
            // runs.
            adError(GfpError.create(GfpErrorCode.LOAD_PARAM_ERROR, "GFP_RECEIVED_INVALID_PROPERTY", e.getMessage()));
            return;
        }

        long timeoutMs = adInfo.getTimeoutMillis();
        // A timeout of 0 or less schedules nothing. With 3,000 ms, if LOADED has not been reached
        // by then, adError gets LOAD_NO_FILL_ERROR with TIMEOUT, and because the state is still
        // REQUESTED it becomes a load error.
        if (timeoutMs > 0L) {
            timeoutAction.schedule(timeoutMs, () -> adError(GfpError.create(GfpErrorCode.LOAD_NO_FILL_ERROR,
                    "GFP_ADAPTER_LOAD_TIMEOUT",
                    String.format("%s failed to respond in a timely manner.", getAdapterName()),
                    AdResultCode.TIMEOUT)));
        }

        // Runs after the timeout is scheduled, so even a load that reaches LOADED synchronously
        // cancels it.
        doRequestAd();
    }

    /**
     * 광고 상태 로그 저장 및 로그 리스너 호출
     *
     * @param adState 광고 상태 값
     */
    public void saveStateLog(@NonNull String adState) {
        // Unlike saveMajorStateLog, this leaves adState and the timestamps unchanged; the event is
        // tagged with the runtime class's simple name.
        AdEvents.AdEvent2 log = AdEvents.adapterEvent(adState, getClass().getSimpleName());
        stateLogList.add(log);
        addBreadcrumb(adState);

        // Reads the field once, so a destroy that clears it between the check and the call cannot
        // cause a null call.
        AdEventCallback callback = adapterLogListener;
        if (callback != null) {
            callback.onEvent(log);
        }
    }

    public void saveErrorStatusLog(@NonNull String adState, @NonNull GfpError gfpError) {
        AdEvents.AdEvent2 log = AdEvents.adapterErrorEvent(adState, getClass().getSimpleName(), gfpError);
        stateLogList.add(log);
        addBreadcrumb(adState, gfpError);

        AdEventCallback callback = adapterLogListener;
        if (callback != null) {
            callback.onEvent(log);
        }
    }

    /**
     * Sets adState before anything else. REQUESTED only overwrites requestTimeMillis, so load and
     * render times from an earlier cycle stay until replaced or cleared.
     */
    public void saveMajorStateLog(@NonNull String adState) {
        this.adState = adState;
        long currentTimeMillis = System.currentTimeMillis();
        switch (adState) {
            case "REQUESTED":
                requestTimeMillis = currentTimeMillis;
                break;
            case "LOADED":
                loadedTimeMillis = currentTimeMillis;
                timeoutAction.cancel();
                break;
            case "RENDERED":
                renderedTimeMillis = currentTimeMillis;
                break;
            // Any state other than the three above, DESTROYED included, clears all timestamps and
            // cancels the timeout.
            default:
                requestTimeMillis = null;
                loadedTimeMillis = null;
                renderedTimeMillis = null;
                timeoutAction.cancel();
                break;
        }
        addBreadcrumb(adState);
        AdEvents.AdEvent2 log = AdEvents.adapterEvent(adState, getClass().getSimpleName());
        stateLogList.add(log);
        AdEventCallback callback = adapterLogListener;
        if (callback != null) {
            callback.onEvent(log);
        }
    }

    /**
     * For example, "MyAdapter(isActive=true): adClicked ", with a trailing space.
     */
    public String createEventLogMessage(String method) {
        return String.format("%s(isActive=%b): %s ", getAdapterName(), isActive(), method);
    }

    public long getAckImpressionTimeMillis() {
        // Request at 1,000 ms and load at 1,250 ms gives 250; if either time is null the result is
        // 0.
        return loadedTimeMillis != null && requestTimeMillis != null ? loadedTimeMillis - requestTimeMillis : 0;
    }

    public long getLoadErrorTimeMillis() {
        // Time elapsed since REQUESTED, or 0 if there is no request time.
        return requestTimeMillis != null ? System.currentTimeMillis() - requestTimeMillis : 0;
    }

    public long getStartErrorTimeMillis() {
        // Time elapsed since RENDERED, or 0 if the ad was never rendered or the timestamps were
        // cleared.
        return renderedTimeMillis != null ? System.currentTimeMillis() - renderedTimeMillis : 0;
    }

    public String getAdProviderName() {
        return ad.getProviderName();
    }

    public final String getAdapterName() {
        return getClass().getSimpleName();
    }

    /**
     * The first call builds the observer with all hooks. Later calls, made while an observer
     * exists, only point it at the given view through onUpdate.
     */
    public final void startViewObserver(@NonNull View view) {
        if (viewObserver == null) {
            viewObserver = ViewObserver.observe(view, (p, c) -> {
                NaverAdsLogger.info(TAG, "ViewObserver: onAttached");
                onAttached();
            }).observePxTime(1, 0L, (p, c) -> {
                NaverAdsLogger.info(TAG, "ViewObserver: onImpress1px");
                onImpress1px();

                if (hasAdditionalImpressionEvents()) {
                    fireViewImp1px();
                }
            }).observeRatioTime(activeViewImpressionType.getVisibleRatio(), activeViewImpressionType.getVisibleTimeMillis(), (p, c) -> {
                NaverAdsLogger.info(TAG, "ViewObserver: onActiveView");
                onActiveView();
            });

            if (hasAdditionalImpressionEvents()) {
                // The ids are the required durations at full visibility. 0 fires fireViewImp100
                // and 1000 fires fireViewImp100p; only the id-set callback does anything.
                viewObserver.observeRatioTimes(1.0, PairSets.setOf(0L, 1000L), new FulfilledIdsCallback<DefaultViewObserverEntry>() {
                    @Override
                    public void onFulfilled(@NonNull DefaultViewObserverEntry previous, @NonNull DefaultViewObserverEntry current) {
                    }

                    @Override
                    public void onFulfilled(@NonNull Set<Long> fulfilledIds) {
                        if (fulfilledIds.contains(0L)) {
                            fireViewImp100();
                        }
                        if (fulfilledIds.contains(1000L)) {
                            fireViewImp100p();
                        }
                    }
                });
            }

            LoadStateListener loadStateListener = getUserShowInterestListener();

            if (loadStateListener != null) {
                // Once the view has been 50% visible for 1,000 ms, the listener receives whether
                // the current entry intersects.
                viewObserver.observeRatioDelay(.5, 1000L, (p, c) -> loadStateListener.onLoadStateChanged(c.hasIntersection()));
            }

            viewObserver.observeFullVisibility((p, c) -> {
                long startTime = visibleStartTimeMillis.get();
                // A bounce is counted only on a change from not intersecting to intersecting while
                // a click is pending.
                if (!p.hasIntersection() && c.hasIntersection() && startTime != -1) {
                    visibleStartTimeMillis.set(-1);
                    fireBounce(System.currentTimeMillis() - startTime);
                }
            });

            viewObserver.onBackgroundChange(activateObservingOnBackground);
        } else {
            viewObserver.onUpdate(view, activateObservingOnBackground);
        }
    }

    /**
     * Clearing the field makes the next startViewObserver build a new observer with fresh hooks.
     */
    public final void stopViewObserver() {
        if (viewObserver != null) {
            viewObserver.stop();
            viewObserver = null;
        }
    }

    /**
     * Keeps the reference, so the next startViewObserver only calls onUpdate.
     */
    public final void pauseViewObserver() {
        if (viewObserver != null) {
            viewObserver.pause();
        }
    }

    public final void addBreadcrumb(@NonNull String adbreadCrumb) {
        addBreadcrumb(adbreadCrumb, null);
    }

    /**
     * The event name is "adapter." plus the lowercased state; for example, OCCURRED_LOAD_ERROR
     * becomes adapter.occurred_load_error. Locale.ROOT keeps that lowercasing independent of the
     * device locale.
     */
    public final void addBreadcrumb(@NonNull String adbreadCrumb, @Nullable GfpError gfpError) {
        Map<String, Object> data = new HashMap<>();
        data.put("adUnitId", adParam.getAdUnitId());
        data.put("adProviderName", ad.getProviderName());
        data.put("creativeType", ad.getCreativeType());
        data.put("renderType", ad.getRenderType());
        data.put("adapter", getAdapterName());

        if (gfpError != null) {
            data.put("errorCode", gfpError.getErrorCode());
            data.put("errorSubCode", gfpError.getErrorSubCode());
            data.put("errorMessage", gfpError.getErrorMessage());
        }

        InternalGfpSdk.logEvent("adapter." + adbreadCrumb.toLowerCase(Locale.ROOT), data);
    }

    //=================================================================================================================
    // Fire View Imp Event
    //=================================================================================================================

    @VisibleForTesting
    public final void fireViewImp1px() {
        NaverAdsLogger.info(TAG, createEventLogMessage("fireVImp1pxEvent"));
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_1PX");
            eventReporter.sendImpression1Px(new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build());
        }
    }

    @VisibleForTesting
    public final void fireViewImp100() {
        NaverAdsLogger.info(TAG, createEventLogMessage("fireVImp100Event"));
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_100");
            eventReporter.sendImpression100(new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build());
        }
    }

    @VisibleForTesting
    public final void fireViewImp100p() {
        NaverAdsLogger.info(TAG, createEventLogMessage("fireVImp100pEvent"));
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_100P");
            eventReporter.sendImpression100Partial(new EventReporterQueries.Builder().setCreativeType(CreativeType.NATIVE).build());
        }
    }

    @VisibleForTesting
    public final void fireBounce(long backTimeMillis) {
        NaverAdsLogger.info(TAG, createEventLogMessage("fireBounceEvent: " + backTimeMillis));
        if (isActive()) {
            saveStateLog("OCCURRED_BOUNCE");
            eventReporter.sendBounce(new EventReporterQueries.Builder().setBounceBackTimeMillis(backTimeMillis).build());
        }
    }
}
