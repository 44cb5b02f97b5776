/*
 * Base for ad adapters that drives one ad request through a string major state (REQUESTED, LOADED,
 * RENDERED, DESTROYED), recording timestamps, state logs and breadcrumbs at each step.
 * internalRequestAd validates through preRequestAd, arms a main-thread load timeout from the ad
 * info, then hands off to the subclass's doRequestAd. Errors from any source go through adError,
 * which stops the timeout and routes to adLoadError or adStartError depending on the current major
 * state. Once a view exists, startViewObserver wires visibility callbacks that feed the subclass
 * hooks and report pixel, ratio and bounce events while the adapter is active.
 */
package com.naver.gfpsdk.provider;

import reporting.ReportType;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CallSuper;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.ClickHandler;
import com.naver.ads.util.DelayedAction;
import com.naver.ads.util.Validate;
import com.naver.ads.visibility.ViewObserver;
import com.naver.ads.visibility.ViewState;
import com.naver.gfpsdk.AdParam;
import com.naver.gfpsdk.ErrorReason;
import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.GfpErrorType;
import com.naver.gfpsdk.SdkConfig;
import com.naver.gfpsdk.UserShowInterestListener;
import com.naver.gfpsdk.internal.ActiveViewImpressionType;
import com.naver.gfpsdk.internal.Ad;
import com.naver.gfpsdk.internal.AdInfo;
import com.naver.gfpsdk.internal.AdapterLogListener;
import com.naver.gfpsdk.internal.Breadcrumbs;
import com.naver.gfpsdk.internal.EventReport;
import com.naver.gfpsdk.internal.EventReporter;
import com.naver.gfpsdk.internal.StateLogFactory;

import logging.AdLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GfpAdAdapter {
    public static final String TAG = GfpAdAdapter.class.getSimpleName();
    public static final double FULL_VIEW_RATIO = 1.0;
    /**
     * Duration used both for the 100% visible for one second impression and for the user interest
     * callback.
     */
    public static final long ONE_SECOND_MILLIS = 1 * 1000;
    public static final String ADCALL_RES_TIME = "adcall_response_time";
    public static final String VIDEO_ADCHOICE = "video_adchoice";
    public static final String GFP_NO = "gfp_no";
    public static final String VIDEO_SKIP_AFTER = "video_skip_after";
    public static final String VIDEO_SKIP_MIN = "video_skip_min";
    /**
     * The constructor reads an ActiveViewImpressionType parcelable from extraParameters under this
     * key when present.
     */
    public static final String ACTIVE_VIEW_IMP_TYPE = "active_vew_impression_type";
    // 소재 자동재생 여부 설정항목
    public static final String VIDEO_AUTO_PLAY_CONFIG = "video_auto_play_config";
    /**
     * Key under which the constructor writes the resolved VAST redirect limit back into
     * extraParameters.
     */
    public static final String MAX_REDIRECT_KEY = "vast_max_redirect";
    public final Context context;

    public final AdParam adParam;

    public final Ad ad;

    /**
     * Set by preRequestAd from ad.getAdInfo(); internalRequestAd reads it only after preRequestAd
     * has returned without throwing.
     */
    public AdInfo adInfo;

    public final EventReporter eventReporter;

    public final Bundle extraParameters;

    /**
     * Receives each state log as it is saved; destroy clears it, after which logs only accumulate
     * in stateLogList.
     */
    public AdapterLogListener adapterLogListener;

    /**
     * Starts as DESTROYED, so isActive is false and adError matches no case until
     * saveMajorStateLog("REQUESTED") runs.
     */
    @VisibleForTesting
    public String majorState = "DESTROYED";

    /**
     * Grows with every major, minor and error state log and is never cleared here.
     */
    public final List<StateLogFactory.StateLog> stateLogList = new ArrayList<>();

    @VisibleForTesting
    public Long requestTimeMillis = null;

    @VisibleForTesting
    public Long loadedTimeMillis = null;

    @VisibleForTesting
    public Long renderedTimeMillis = null;

    /**
     * Runs onLoadTimeout; cancelled when LOADED or an untracked major state is saved, and by
     * stopAllAction.
     */
    public final DelayedAction timeoutAction;

    @Nullable
    public ClickHandler clickHandler = null;

    /**
     * Created by the first startViewObserver and nulled by stopViewObserver, so a later start
     * builds a fresh observer.
     */
    public ViewObserver viewObserver;
    public ActiveViewImpressionType activeViewImpressionType = ActiveViewImpressionType.DEFAULT;
    /**
     * Passed to both start and restart of the view observer.
     */
    public boolean activateObservingOnBackground = false;

    /**
     * Set by adClicked and consumed by handleVisibilityChanged with compareAndSet, so one click
     * yields at most one bounce event.
     */
    public final AtomicBoolean clicked = new AtomicBoolean(false);

    public GfpAdAdapter(
        @NonNull Context context,
        @NonNull AdParam adParam,
        @NonNull Ad ad,
        @NonNull EventReporter eventReporter,
        @NonNull Bundle extraParameters
    ) {
        this.context = context;
        this.adParam = adParam;
        this.ad = ad;
        this.eventReporter = eventReporter;
        this.extraParameters = extraParameters;
        // The impression type is replaced only when the key is present; API 33 and later use the
        // typed getParcelable overload, older versions the deprecated untyped one.
        if (extraParameters.containsKey(ACTIVE_VIEW_IMP_TYPE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activeViewImpressionType = extraParameters.getParcelable(ACTIVE_VIEW_IMP_TYPE, ActiveViewImpressionType.class);
            } else {
                //noinspection deprecation
                activeViewImpressionType = extraParameters.getParcelable(ACTIVE_VIEW_IMP_TYPE);
            }
        }
        // The handler is bound to the main looper, so the timeout callback runs on the main thread
        // whichever thread requested the ad.
        timeoutAction = new DelayedAction(new Handler(Looper.getMainLooper()));
        int maxRedirect = ad.getVastMaxRedirect();
        // A redirect limit below 1, such as 0 or -3, becomes 5, while 2 is kept; the result is
        // written into the caller's extraParameters bundle.
        if (maxRedirect < 1) {
            maxRedirect = 5;
        }
        extraParameters.putInt(MAX_REDIRECT_KEY, maxRedirect);
    }

    /**
     * ViewObserver 가 뷰 attach 를 감지했을 때 호출
     */
    public void onAttached() {
    }

    /**
     * 1px 이상 노출 시 호출
     */
    public void onImpress1px() {
    }

    /**
     * 활성 뷰 노출 시 호출
     */
    public void onActiveView() {
    }

    /**
     * start ad request.
     */
    public final void internalRequestAd() {
        // REQUESTED is saved first so requestTimeMillis is stamped and adError takes the
        // load-error branch if validation throws.
        saveMajorStateLog("REQUESTED");
        try {
            // Any exception from validation, such as a null AdInfo, becomes a LOAD_PARAM_ERROR and
            // the request ends before the timeout is armed or doRequestAd runs.
            preRequestAd();
        } catch (Exception e) {
            adError(GfpError.create(
                GfpErrorType.LOAD_PARAM_ERROR,
                "GFP_RECEIVED_INVALID_PROPERTY",
                e.getMessage()
            ));
            return;
        }
        final long timeoutMillis = adInfo.getTimeoutMillis();
        // A timeout of 0 or less schedules nothing; 3000 fires onLoadTimeout after three seconds
        // unless LOADED, an untracked state or stopAllAction cancels it first.
        if (timeoutMillis > 0) {
            timeoutAction.schedule(
                timeoutMillis,
                this::onLoadTimeout
            );
        }

        // The timer is armed before the subclass starts loading, so a slow load is still bounded.
        doRequestAd();
    }

    private void onLoadTimeout() {
        // Reported as a no-fill load error with the TIMEOUT reason; adError sends it to
        // adLoadError while the state is still REQUESTED.
        adError(GfpError.createWithReason(
            GfpErrorType.LOAD_NO_FILL_ERROR,
            "GFP_ADAPTER_LOAD_TIMEOUT",
            String.format("%s failed to respond in a timely manner.", getAdapterName()),
            ErrorReason.TIMEOUT
        ));
    }

    /**
     * Ad 로드시, 필요한 param 들에 대한 검증
     */
    @CallSuper
    public void preRequestAd() throws Exception {
        // Overrides must call super so adInfo is set; the given message is used when
        // ad.getAdInfo() returns null.
        adInfo = Validate.checkNotNull(ad.getAdInfo(), "AdInfo is null.");
    }

    public abstract void doRequestAd();

    /**
     * Ad 로드에 대한 에러 처리 시
     */
    public abstract void adLoadError(@NonNull GfpError gfpError);

    /**
     * Ad 노출에 대한 에러 처리 시
     */
    public abstract void adStartError(@NonNull GfpError gfpError);

    /**
     * Returning null means startViewObserver registers no user-interest callback; a listener gets
     * the visibility from the 100%-for-one-second state changes.
     */
    @Nullable
    public UserShowInterestListener getUserShowInterestListener() {
        return null;
    }

    /**
     * Returning true makes startViewObserver add the 100% and 100%-for-one-second callbacks and
     * makes the 1px handler also report the 1px event.
     */
    public boolean hasAdditionalImpressionEvents() {
        return false;
    }

    /**
     * Cancel the load timeout.
     */
    @CallSuper
    public void stopAllAction() {
        // Overrides must call super, since adError and the timeout path rely on this to cancel the
        // pending timer.
        timeoutAction.cancel();
    }

    public void setAdapterLogListener(@NonNull AdapterLogListener adapterLogListener) {
        this.adapterLogListener = adapterLogListener;
    }

    public String getAdProviderName() {
        return this.ad.getAdProviderName();
    }

    /**
     * 광고에 대한 에러 처리 시
     */
    public final void adError(@NonNull GfpError error) {
        AdLogger.logf(TAG, "adError: code[%d] subCode[%s] message[%s]",
            error.getErrorCode(),
            error.getErrorSubCode(),
            error.getErrorMessage());
        // Stopping first cancels a pending timeout so it cannot report a second error after this
        // one.
        stopAllAction();

        // REQUESTED goes to the load path and LOADED or RENDERED to the start path; any other
        // state, including DESTROYED, only logs and stops actions.
        switch (getState()) {
            case "REQUESTED":
                saveErrorStatusLog("OCCURRED_LOAD_ERROR", error);
                adLoadError(error);
                break;
            case "LOADED":
            case "RENDERED":
                saveErrorStatusLog("OCCURRED_START_ERROR", error);
                adStartError(error);
                break;
        }
    }

    /**
     * 광고 Load 시 소요시간
     */
    public long getLoadErrorTimeMillis() {
        // Milliseconds since the REQUESTED stamp: requested at 1000 and failing at 1450 gives 450;
        // 0 when no request is recorded.
        return requestTimeMillis != null
            ? System.currentTimeMillis() - requestTimeMillis
            : 0;
    }

    /**
     * 광고 start(노출) 시 소요시간. 랜더링 완료 시점 ~ onAdError 발생시점까지
     */
    public long getStartErrorTimeMillis() {
        // Milliseconds since the RENDERED stamp, for example rendered at 5000 and failing at 5200
        // gives 200; 0 before rendering or after a reset.
        return renderedTimeMillis != null
            ? System.currentTimeMillis() - renderedTimeMillis
            : 0;
    }

    /**
     * Adapter 로직 진행 시 안정적 광고 상태별 대표 로그 : 최소 진행/완료 상태
     */
    public void saveMajorStateLog(String state) {
        // majorState is updated before the logs, so getState and isActive already reflect the new
        // state when the listener is notified.
        majorState = state;

        switch (state) {
            case "REQUESTED":
                requestTimeMillis = System.currentTimeMillis();
                break;
            case "LOADED":
                loadedTimeMillis = System.currentTimeMillis();
                // A successful load within time cancels the pending timeout.
                timeoutAction.cancel();
                break;
            case "RENDERED":
                renderedTimeMillis = System.currentTimeMillis();
                break;
            // Any other state, for example DESTROYED or an unlisted string, clears all three
            // stamps and cancels the timeout, so the elapsed-time getters return 0 afterwards.
            default: {
                requestTimeMillis = null;
                loadedTimeMillis = null;
                renderedTimeMillis = null;
                timeoutAction.cancel();
            }
        }

        addBreadcrumb(state);
        StateLogFactory.StateLog stateLog = StateLogFactory.createStateLog(
            state,
            getClass().getSimpleName()
        );
        stateLogList.add(stateLog);
        if (adapterLogListener != null) {
            adapterLogListener.onStateLogSaved(stateLog);
        }
    }

    /**
     * Adapter 로직 진행 시 대표 로그 이외의 정보 추적용 상태 로그
     */
    public void saveStateLog(String state) {
        // Unlike saveMajorStateLog, this leaves majorState and the timestamps untouched.
        StateLogFactory.StateLog stateLog = StateLogFactory.createStateLog(state, getClass().getSimpleName());
        stateLogList.add(stateLog);
        addBreadcrumb(state);
        if (adapterLogListener != null) {
            adapterLogListener.onStateLogSaved(stateLog);
        }
    }

    /**
     * Adapter 로직 진행 시 에러에 대한 로그 저장
     */
    public void saveErrorStatusLog(
        String state,
        @NonNull GfpError gfpError
    ) {
        // The error log carries the GfpError and its breadcrumb adds the error code, sub code and
        // message.
        StateLogFactory.StateLog stateLog = StateLogFactory.createErrorStateLog(
            state,
            getClass().getSimpleName(),
            gfpError
        );
        stateLogList.add(stateLog);
        addBreadcrumb(state, gfpError);
        if (adapterLogListener != null) {
            adapterLogListener.onStateLogSaved(stateLog);
        }
    }

    public long getAckImpressionTimeMillis() {
        // Time from request to load, for example requested at 2000 and loaded at 2600 gives 600; 0
        // when either stamp is missing.
        if ((loadedTimeMillis != null) && (requestTimeMillis != null)) {
            return loadedTimeMillis - requestTimeMillis;
        } else {
            return 0;
        }
    }

    /**
     * Stops and discards the observer, so the next startViewObserver creates a new one instead of
     * restarting.
     */
    public final void stopViewObserver() {
        if (viewObserver != null) {
            viewObserver.stop();
            viewObserver = null;
        }
    }

    /**
     * Keeps the instance, so a later startViewObserver restarts it on the given view.
     */
    public final void pauseViewObserver() {
        if (viewObserver != null) {
            viewObserver.pause();
        }
    }

    public final void startViewObserver(@NonNull View view) {
        // The first call builds the observer with the attach callback, a 1px impression with no
        // duration, and the active-view ratio and duration from activeViewImpressionType. Later
        // calls only restart it on the given view, so a new interest listener or impression
        // setting is not picked up until stopViewObserver.
        if (viewObserver == null) {
            viewObserver = ViewObserver.create(view, this::handleViewAttached)
                .addPixelImpressionCallback(1, 0, this::handleImpress1px)
                .addRatioImpressionCallback(
                    activeViewImpressionType.getRatio(),
                    activeViewImpressionType.getDurationMillis(),
                    this::handleActiveView
                );

            // Adds 100% visible immediately and 100% visible held for one second.
            if (hasAdditionalImpressionEvents()) {
                viewObserver
                    .addRatioImpressionCallback(FULL_VIEW_RATIO, 0, this::handleViewImpression100)
                    .addRatioImpressionCallback(FULL_VIEW_RATIO, ONE_SECOND_MILLIS, this::handleViewImpression100p);
            }
            UserShowInterestListener interestListener = getUserShowInterestListener();
            if (interestListener != null) {
                viewObserver
                    .addUserInterestCallback(
                        FULL_VIEW_RATIO,
                        ONE_SECOND_MILLIS,
                        (oldState, newState) -> interestListener.onUserShowInterest(newState.isVisible())
                    );
            }
            // Always registered, since bounce detection depends on visibility changes.
            viewObserver
                .addVisibilityChangedCallback(this::handleVisibilityChanged);
            // Started only after every callback is registered.
            viewObserver
                .start(activateObservingOnBackground);
        } else {
            viewObserver.restart(view, activateObservingOnBackground);
        }
    }

    private void handleViewAttached(ViewState oldState, ViewState newState) {
        AdLogger.log(TAG, "ViewObserver: onAttached");
        onAttached();
    }

    private void handleImpress1px(ViewState oldState, ViewState newState) {
        AdLogger.log(TAG, "ViewObserver: onImpress1px");
        onImpress1px();
        // The 1px event is reported only for adapters that opt in to additional impression events.
        if (hasAdditionalImpressionEvents()) {
            fireViewImpression1pxEvent();
        }
    }

    private void handleActiveView(ViewState oldState, ViewState newState) {
        AdLogger.log(TAG, "ViewObserver: onActiveView");
        onActiveView();
    }

    private void handleViewImpression100(ViewState oldState, ViewState newState) {
        fireViewImpression100Event();
    }

    private void handleViewImpression100p(ViewState oldState, ViewState newState) {
        fireViewImpression100pEvent();
    }

    private void handleVisibilityChanged(ViewState oldState, ViewState newState) {
        // 시작 - 보이지 않음
        // 종료 - 보임
        if (!oldState.isVisible() && newState.isVisible()) {
            if (clicked.compareAndSet(true, false)) {
                fireBounceEvent();
            }
        }
    }

    /**
     * 클릭 여부 표시. 이후 뷰가 다시 보이게 되면 bounce event 발생.
     */
    @CallSuper
    public void adClicked() {
        // Overrides must call super so the visibility check can see the click.
        clicked.set(true);
    }

    @NonNull
    public ClickHandler getClickHandler() {
        if (clickHandler != null) {
            return clickHandler;
        }

        // Without a per-adapter handler, the SDK-wide handler from SdkConfig is returned.
        return SdkConfig.get().getClickHandler();
    }

    @CallSuper
    public void destroy() {
        // Saving DESTROYED resets the stamps, cancels the timeout and makes isActive false, so the
        // fire methods stop reporting and adError no longer routes errors.
        saveMajorStateLog("DESTROYED");
        if (viewObserver != null) {
            stopViewObserver();
        }
        // The listener is cleared last so the DESTROYED log still reaches it.
        adapterLogListener = null;
    }

    public String createEventLogMessage(String log) {
        return String.format("%s(isActive=%b): %s ", getAdapterName(), isActive(), log);
    }

    @NonNull
    public String getState() {
        return majorState;
    }

    public final boolean isActive() {
        // Any state other than DESTROYED counts as active, including custom strings passed to
        // saveMajorStateLog.
        return !majorState.equals("DESTROYED");
    }

    /**
     * 1px 노출 event 보고
     */
    @VisibleForTesting
    public final void fireViewImpression1pxEvent() {
        AdLogger.log(TAG, createEventLogMessage("fireVImp1pxEvent"));
        // Each fire method logs unconditionally but records state and reports only while active.
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_1PX");
            eventReporter.reportViewImpression1px(
                new EventReport.Builder()
                    .setReportType(ReportType.NATIVE)
                    .build()
            );
        }
    }

    /**
     * 100p 노출 event 보고
     */
    @VisibleForTesting
    public final void fireViewImpression100pEvent() {
        AdLogger.log(TAG, createEventLogMessage("fireVImp100pEvent"));
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_100P");
            eventReporter.reportViewImpression100p(
                new EventReport.Builder()
                    .setReportType(ReportType.NATIVE)
                    .build()
            );
        }
    }

    @VisibleForTesting
    public final void fireBounceEvent() {
        AdLogger.log(TAG, createEventLogMessage("fireBounceEvent"));
        if (isActive()) {
            saveStateLog("OCCURRED_BOUNCE");
            // The bounce report sets no report type, unlike the impression reports, which use
            // NATIVE.
            eventReporter.reportBounce(
                new EventReport.Builder()
                    .build()
            );
        }
    }

    /**
     * 100 노출 event 보고
     */
    @VisibleForTesting
    public final void fireViewImpression100Event() {
        AdLogger.log(TAG, createEventLogMessage("fireVImp100Event"));
        if (isActive()) {
            saveStateLog("OCCURRED_V_IMP_100");
            eventReporter.reportViewImpression100(
                new EventReport.Builder()
                    .setReportType(ReportType.NATIVE)
                    .build()
            );
        }
    }

    public final void addBreadcrumb(@NonNull String event) {
        addBreadcrumb(event, null);
    }

    public final void addBreadcrumb(
        @NonNull String event,
        @Nullable
        GfpError gfpError
    ) {
        // Fields common to every breadcrumb; error fields are added only when an error is given.
        Map<String, Object> data = new HashMap<>();
        data.put("adUnitId", adParam.getAdUnitId());
        data.put("adProviderName", ad.getAdProviderName());
        data.put("creativeType", ad.getCreativeType());
        data.put("renderType", ad.getRenderType());
        data.put("adapter", getAdapterName());
        if (gfpError != null) {
            data.put("errorCode", gfpError.getErrorCode());
            data.put("errorSubCode", gfpError.getErrorSubCode());
            data.put("errorMessage", gfpError.getErrorMessage());
        }
        // The name is the event lowercased with the root locale, so OCCURRED_LOAD_ERROR becomes
        // adapter.occurred_load_error.
        Breadcrumbs.add("adapter." + event.toLowerCase(Locale.ROOT), data);
    }

    public final String getAdapterName() {
        // Runtime subclass name, used in log messages, the timeout text and breadcrumbs.
        return getClass().getSimpleName();
    }
}
