/*
 * Schedules video ad breaks against a main content player. setup turns each ad source of each ad
 * break in a schedule response into an AdBreakSession, and start launches a 250 ms polling task on
 * the main looper that calls processAdBreaks. On each tick, if no ad is playing and playback is
 * not paused, sessions whose prefetch window holds the current position start loading, a due
 * non-linear ad is attached over the content, and a loaded session inside its start window starts
 * its linear ad. Sessions only move forward through SessionState, and session callbacks update the
 * shared flags adPlaying, preRollStartPosition and currentNonLinearAd. When no unfinished session
 * remains, polling stops and the session callback is told playback finished.
 */
package com.naver.gfpsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.naver.ads.util.CollectionUtils;
import com.naver.ads.util.DelayedTask;
import com.naver.gfpsdk.mediation.AdVideoPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.omid.AdEventSink;
import common.ListQuery;
import ads.services.NaverAdsLogger;

/**
 * A delegate class responsible for managing Video AdBreak (PreRoll, MidRoll, PostRoll) and delegating their playback to VideoAdManager.
 * This class keeps playback progress and detects positions where the VideoAdBreak should be inserted.
 */
public class VideoAdBreakManager {

    private static final String TAG = "VideoAdBreakManager";

    /**
     * Period of the polling task that drives processAdBreaks.
     */
    private static final long UPDATE_INTERVAL_MS = 250;
    // MidRoll의 경우 Ad를 재생할 수 있는 오차 Time Range는 10초까지로 둔다
    private static final long MID_ROLL_WINDOW_MS = 10000;
    // NonLinearAd는 MainContent 종료 5초 전까지만 노출한다
    private static final long SEEK_TOLERANCE_MS = 5000L;

    /**
     * Main content player. Its callback is registered in the constructor and removed in destroy.
     */
    private final AdVideoPlayer videoPlayer;

    /**
     * Receives schedule start and end notices and per-ad events from every session.
     */
    @VisibleForTesting
    final VideoAdSession adBreakCallback;

    private final AdVideoPlayer.PlayerCallback playerCallback;
    
    /**
     * Ad UI를 추가하기 위함
     */
    @VisibleForTesting
    FrameLayout adParentView;

    /**
     * Full-size holder for non-linear ads. attachNonLinearAd adds it to adParentView, and
     * hideAdView and showAdView toggle it.
     */
    @VisibleForTesting
    FrameLayout adView;

    /**
     * Manager of the session whose linear ad is playing. It is cleared when that session reaches
     * ERROR or COMPLETED, so pause, resume, skip and click do nothing between ads.
     */
    @VisibleForTesting
    VideoAdView currentVideoAdManager;

    /**
     * True means views are already applied: updateViews returns early while it is true and sets it
     * back to true after applying. The setters that change views set it to false, so the next tick
     * reapplies them.
     */
    @VisibleForTesting
    boolean needsViewUpdate = true;

    @VisibleForTesting
    DelayedTask updateTimer;

    @VisibleForTesting
    List<AdBreakSession> adBreakSessions;
    /**
     * While true, processAdBreaks neither loads nor starts sessions.
     */
    @VisibleForTesting
    boolean paused = false;
    /**
     * Set by startAd and cleared when the playing session finishes. While it is true, no other
     * session loads, attaches or starts.
     */
    @VisibleForTesting
    boolean adPlaying = false;
    /**
     * Set from the player's completion callback. It switches the reported position to the content
     * end and lets post-roll sessions start.
     */
    @VisibleForTesting
    boolean mainContentCompleted = false;
    @VisibleForTesting
    boolean overlayHidden = false;
    /**
     * Keeps the ad view gone after a session finishes; without it, updateState makes a GONE ad
     * view visible again.
     */
    @VisibleForTesting
    boolean adViewHidden = false;
    /**
     * getCurrentPositionMillis and isNonLinearAdDue multiply it by 1000 to get the content end in
     * milliseconds. setup takes it from the ad config's start time, and zero removes the
     * non-linear end limit.
     */
    @VisibleForTesting
    long contentDurationSeconds;

    /**
     * Non-linear ad info from the latest eligible load. Only one is tracked, and it is replaced
     * only while it has not started.
     */
    private NonLinearAdInfo currentNonLinearAd;
    /**
     * Content position frozen when the first session requests to start, so windows are measured
     * from where content was interrupted; -1 means the live player position is used.
     */
    @VisibleForTesting
    long preRollStartPosition = -1;
    @VisibleForTesting
    AdPlaybackListener adEventListener;

    /**
     * Options handed to sessions at creation and pushed to them again by updateViews.
     */
    private AdViewOptions adUiConfig;
    /**
     * Presenter handed to non-linear ads that host their own views.
     */
    @VisibleForTesting
    NativeAdImageOptions overlayListener;
    /**
     * Container given to non-linear ads that host views; destroy empties it and drops the
     * reference.
     */
    @VisibleForTesting
    FrameLayout overlayContainer;

    @VisibleForTesting
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True between a session's started and completed or failed callbacks, so the player's
     * completion callback is not taken as the end of the main content.
     */
    private AtomicBoolean adPlaybackInProgress = new AtomicBoolean(false);

    /**
     * The player callback is registered here, so content completion is tracked from construction
     * on.
     */
    VideoAdBreakManager(@NonNull VideoAdSession vastCallback, @NonNull AdVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        this.playerCallback = new PlayerCallbackImpl();
        videoPlayer.addPlayerCallback(playerCallback);
        this.adBreakCallback = vastCallback;
    }

    private static String getTag() {
        return TAG;
    }

    /**
     * Setup the AdBreak sessions.
     */
    void setup(@NonNull Context context,
                                 @NonNull VideoScheduleResponse scheduleResponse,
                                 @NonNull AdParam param,
                                 @NonNull FrameLayout adParentView,
                                 @NonNull AdConfig adConfig,
                                 AdEventSink adEventSink) {
        // contentDurationSeconds is assigned before createSessions because every session takes it
        // as its position. The current adUiConfig is also handed to every session here, so
        // setUiConfig has to come first for sessions to receive it; for live sources the session
        // constructor dereferences it.
        this.adParentView = adParentView;
        this.contentDurationSeconds = adConfig.getStartTime();
        this.adBreakSessions = createSessions(context, scheduleResponse, param, adConfig.getTimeOffset(), adEventSink);
    }

    @VisibleForTesting
    List<AdBreakSession> createSessions(@NonNull Context context, @NonNull VideoScheduleResponse scheduleResponse, @NonNull AdParam param, long timeOffsetAdOnly, AdEventSink adEventsSink) {
        // One session is made per ad source of each ad break, and ad breaks with a null or empty
        // source list add none. Every session gets the same player, parent view, UI options and
        // event sink.
        List<AdBreakSession> sessions = new ArrayList<>();
        for (VideoScheduleResponse.AdBreak adBreak : scheduleResponse.getAdBreaks()) {
            List<VideoScheduleResponse.AdSource> adSources = adBreak.getAdSources();
            if (CollectionUtils.isNotNullOrEmpty(adSources)) {
                for (VideoScheduleResponse.AdSource adSource : adSources) {
                    sessions.add(new AdBreakSessionBuilder(adBreak)
                            .setAdSource(adSource)
                            .setContext(context)
                            .setPosition(contentDurationSeconds)
                            .setMaxWaitSeconds(timeOffsetAdOnly)
                            .setResponse(scheduleResponse)
                            .setAdParam(param)
                            .setVideoPlayer(videoPlayer)
                            .setAdView(adParentView)
                            .setUiConfig(adUiConfig)
                            .setListener(adEventsSink)
                            .build());
                }
            }
        }
        return sessions;
    }

    @VisibleForTesting
    void ensureOverlayView(@NonNull Context context) {
        // Created once and reused, so attachNonLinearAd reattaches the same view each time.
        if (adView == null) {
            adView = new FrameLayout(context);
        }
    }

    void setParentView(FrameLayout parentView) {
        // Only a change to a non-null parent marks views for refresh; passing null stores it
        // without a refresh.
        if (adParentView == parentView) return;
        this.adParentView = parentView;
        if (parentView != null) {
            needsViewUpdate = false;
        }
    }

    void setUiConfig(@NonNull AdViewOptions uiConfig) {
        this.adUiConfig = uiConfig;
        needsViewUpdate = false;
    }

    void setAdEventListener(AdPlaybackListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    void setOverlayListener(@NonNull NativeAdImageOptions overlayListener) {
        this.overlayListener = overlayListener;
        // force ad view update
        needsViewUpdate = false;
    }

    void setOverlayContainer(@NonNull FrameLayout container) {
        this.overlayContainer = container;
        // force ad view update
        needsViewUpdate = false;
    }

    void destroy() {
        NaverAdsLogger.info(TAG, "destroy");
        needsViewUpdate = true;
        paused = false;
        adPlaying = false;
        adViewHidden = false;
        overlayHidden = false;
        mainContentCompleted = false;
        currentNonLinearAd = null;

        // Each session is destroyed even if an earlier one throws, and then the list is emptied.
        if (adBreakSessions != null) {
            for (AdBreakSession adBreakSession : adBreakSessions) {
                try {
                    adBreakSession.destroy();
                } catch (Exception e) {
                    // ignore
                }
            }
            adBreakSessions.clear();
        }
        currentVideoAdManager = null;

        adEventListener = null;
        overlayListener = null;

        if (updateTimer != null) {
            updateTimer.cancel();
        }
        // Removing all main-handler messages also drops any delayed session loads posted by
        // processAdBreaks.
        mainHandler.removeCallbacksAndMessages(null);
        if (videoPlayer != null) {
            videoPlayer.removePlayerCallback(playerCallback);
        }
        if (adView != null) {
            adView.removeAllViews();
        }
        if (adParentView != null) {
            adParentView.removeView(adView);
        }

        if (overlayContainer != null) {
            overlayContainer.removeAllViews();
            overlayContainer = null;
        }
    }

    @VisibleForTesting
    long getCurrentPositionMillis() {
        // MainContent 종료 후에는 종료 시점, PreRoll 시작 위치가 기록되어 있으면 그 위치를 사용한다
        if (mainContentCompleted) {
            // Example: a contentDurationSeconds of 120 reports 120000 ms once content has
            // completed.
            return contentDurationSeconds * 1000;
        } else {
            // Only a positive recorded position is used, so both -1 and 0 fall through to the
            // player.
            return preRollStartPosition > 0 ? preRollStartPosition : videoPlayer.getCurrentPosition();
        }
    }

    void hideOverlay() {
        // The flag lets the next updateViews reapply the hidden state to every session; the
        // current ad is hidden at once.
        overlayHidden = true;
        needsViewUpdate = false;
        if (currentVideoAdManager != null) {
            currentVideoAdManager.hideOverlayUi();
        }
    }

    void hideAdView() {
        adViewHidden = true;
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    void pause() {
        NaverAdsLogger.info(TAG, "pause");
        paused = true;
        if (currentVideoAdManager != null) {
            currentVideoAdManager.pause();
        } else {
            NaverAdsLogger.verbose(TAG, "pause - currentVideoAdManager is null");
        }
    }

    @VisibleForTesting
    public void processAdBreaks() {
        // While paused or playing an ad, nothing loads or starts, but the end-of-schedule check
        // below still runs.
        if (!adPlaying && !paused) {
            updateViews();
            final List<AdBreakSession> adSessions = new ListQuery<AdBreakSession>(adBreakSessions).toList();
            for (final AdBreakSession session : adSessions) {
                // 미디어 로딩 전에
                if (session.isDueAt(getCurrentPositionMillis()) && session.isIdle()) {
                    session.updateState(SessionState.FETCHING);
                    if (session.adSource.getDelayMills() > 0) {
                        mainHandler.postDelayed(() -> session.load(), session.adSource.getDelayMills());
                    } else {
                        session.load();
                    }
                }
                // Checked again for each session because startAd on an earlier session sets
                // adPlaying, so at most one ad starts per tick.
                if (!adPlaying && !paused) {
                    // 로딩된 NonLinearAd의 노출 시점이면 붙인다
                    if (currentNonLinearAd == session.videoAdManager.getNonLinearAdInfo() && isNonLinearAdDue(getCurrentPositionMillis())) {
                        session.attachNonLinearAd();
                        continue;
                    }

                    // 광고 재생을 조건및 전환할수 있는지 판단한다
                    if (session.canStartAt(getCurrentPositionMillis())) {
                        session.startAd();
                    }
                }
            }
        }
        // 더 이상 재생할 AdBreak가 없다면 폴링을 멈추고 종료를 통지한다
        if (!adPlaying && !CollectionUtils.isNotNullOrEmpty(new ListQuery<>(adBreakSessions)
                .filter(session -> !mainContentCompleted || AdPosition.POST_ROLL == session.adType)
                .filter(session -> !session.isFinished())
                .toList())) {
            // Reached when no ad is playing and every relevant session is finished. Before content
            // completes all sessions count, and afterwards only post-roll ones do, so unfinished
            // mid-rolls no longer hold the schedule open.
            NaverAdsLogger.verbose(TAG, "No more AdBreak to process.");
            if (updateTimer != null) {
                updateTimer.cancel();
            }
            adBreakCallback.onPlaybackFinished();
        }
    }

    @VisibleForTesting
    boolean isNonLinearAdDue(long currentPosition) {
        // Example: a contentDurationSeconds of 60 and an offset of 20000 ms make the ad due from
        // 20000 ms up to 54999 ms; with zero duration there is no upper limit.
        boolean afterDue = currentNonLinearAd != null && currentPosition >= currentNonLinearAd.getOffsetMillis();
        boolean adWindowBefore = contentDurationSeconds > 0 ? currentPosition < (contentDurationSeconds * 1000) - SEEK_TOLERANCE_MS : true;
        // If no non-linear ad is tracked, afterDue is false and short-circuiting keeps isStarted
        // from being called on null.
        return afterDue && adWindowBefore && !currentNonLinearAd.isStarted();
    }

    void clickAd() {
        NaverAdsLogger.info(TAG, "clickVideoAd");
        if (currentVideoAdManager != null) {
            currentVideoAdManager.clickVideoAd();
        }
    }

    void resume() {
        NaverAdsLogger.info(TAG, "resume");
        paused = false;
        if (currentVideoAdManager != null) {
            currentVideoAdManager.resume();
        }
    }

    void showOverlay() {
        overlayHidden = false;
        needsViewUpdate = false;
        // NonLinearAd 화면 복원
        if (currentVideoAdManager != null) {
            currentVideoAdManager.showOverlayUi();
        }
    }

    void showAdView() {
        adViewHidden = false;
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    void skip() {
        NaverAdsLogger.info(TAG, "skip");
        if (currentVideoAdManager != null) {
            currentVideoAdManager.skip();
        }
    }

    void start() {
        // 광고 재생 감지 및 Ad Play & Pause를 위해 폴링을 시작한다.
        if (updateTimer == null) {
            // Runs at once and then every 250 ms on the main looper, and exceptions from a tick
            // are logged instead of escaping the task. The task is created only once per instance.
            updateTimer = new DelayedTask(mainHandler, 0, UPDATE_INTERVAL_MS, () -> {
                try {
                    processAdBreaks();
                } catch (Exception e) {
                    NaverAdsLogger.error(TAG, e.getMessage());
                }
            });
            updateTimer.schedule();
        }

        // Polling still starts without sessions.
        if (adBreakSessions == null) {
            NaverAdsLogger.warn(TAG, "No AdBreak sessions.");
            return;
        }

        // 사전롤이 없다면 Delegate Ready 시킨다.
        if (!CollectionUtils.isNotNullOrEmpty(new ListQuery<>(adBreakSessions)
                .filter(session -> AdPosition.PRE_ROLL == session.adType)
                .toList())) {
            // With no pre-roll, the schedule is reported started at once instead of after a
            // pre-roll finishes, and the live player position is used.
            NaverAdsLogger.verbose(TAG, "No PreRoll AdBreak.");
            adBreakCallback.notifyScheduleStarted();

            preRollStartPosition = -1;
        }
    }

    /**
     * Update Ad Views.
     */
    @VisibleForTesting
    void updateViews() {
        if (needsViewUpdate || !CollectionUtils.isNotNullOrEmpty(adBreakSessions)) {
            return;
        }

        // Pushes the current parent view, UI options and overlay visibility into every session,
        // not only the playing one.
        for (AdBreakSession session : adBreakSessions) {
            session.videoAdManager.setAdContainer(adParentView);
            session.videoAdManager.setNonLinearAds(adUiConfig);

            // 원상복구
            if (overlayHidden) {
                session.videoAdManager.hideOverlayUi();
            } else {
                session.videoAdManager.showOverlayUi();
            }
        }

        // A tracked non-linear ad that hosts views also gets the overlay container and image
        // options.
        if (currentNonLinearAd != null && currentNonLinearAd.getLinkedAd() instanceof AdViewHost) {
            AdViewHost viewHost = (AdViewHost) currentNonLinearAd.getLinkedAd();
            viewHost.attachContainer(overlayContainer);
            viewHost.setAdPresenter(overlayListener);
        }

        // Marks views as applied until a setter or an overlay toggle clears the flag again.
        needsViewUpdate = true;
    }

    // region inner classes

    private class PlayerCallbackImpl implements AdVideoPlayer.PlayerCallback {
        @Override
        public void onCompleted() {
            // 광고 재생 중이 아닐 때만 MainContent 종료로 기록한다
            if (!adPlaying && !adPlaybackInProgress.get()) {
                mainContentCompleted = true;
            }
        }
    }

    /**
     * 하나의 AdSource에 대한 광고 로딩과 재생 상태를 관리한다.
     */
    class AdBreakSession implements Comparable<AdBreakSession> {
        /**
         * Sessions that share this ID count as one break in getAdIdsAtLeast and
         * hasPendingAdsWithSameId.
         */
        private String adBreakId;
        private AdPosition adType;
        private long position;
        private long timeOffsetMillis;  // 광고 삽입 위치
        /**
         * How long before timeOffsetMillis loading may begin; see isDueAt.
         */
        private long preFetchMillis;
        /**
         * Longest lead before a mid-roll's offset at which it may start while no sibling is ready;
         * the constructor converts it from seconds.
         */
        private long maxWaitMillis;
        private VideoScheduleResponse.AdSource adSource;
        private VideoAdView videoAdManager;

        /**
         * Only moves forward, because updateState merges through SessionState, which keeps the
         * later of two states.
         */
        private SessionState state = SessionState.IDLE;

        /**
         * 세션 정렬 우선순위
         */
        private int priority;

        private AdBreakSession(AdBreakSessionBuilder builder) {
            adBreakId = builder.adBreak.getId();
            adType = builder.adBreak.getLinearAdType();
            position = builder.position;
            // The ad break computes the offset from the position passed in setup.
            timeOffsetMillis = builder.adBreak.getTimeOffsetMillis(position);
            preFetchMillis = builder.adBreak.getPreFetchMillis();
            adSource = builder.adSource;
            maxWaitMillis = builder.maxWaitSeconds * 1000;

            // Each session gets its own AdParam built from the shared one and tagged with this ad
            // break's ad unit and the response's schedule and request IDs.
            AdParam adParam = builder.adParam
                    .toBuilder()
                    .withAdUnitId(builder.adBreak.getAdUnitId())
                    .withVsi(builder.response.getScheduleId())
                    .withVri(builder.response.getRequestId())
                    .withLoadTimeMillis(position)
                    .withRequestTimeMillis(builder.adBreak.getStartDelay())
                    .withPosition(adSource.getWithRemindAd())
                    .build();

            final VideoAdView manager = new VideoAdView(
                    builder.context,
                    adParam,
                    builder.videoPlayer,
                    builder.adView,
                    adType,
                    timeOffsetMillis
            );
            // live 광고만 음소거한다.
            if (adSource.isLiveContent()) {
                // The mute flag is set on the options object that is passed to every session.
                builder.uiConfig.setMuted(true);
            }
            manager.setNonLinearAds(builder.uiConfig);

            if (builder.listener != null) {
                manager.setVideoAdSink(builder.listener);
            }
            videoAdManager = manager;

            // Runs last because computePriority reads both adSource and adType.
            computePriority();
        }

        @VisibleForTesting
        boolean isDueAt(long realTimePosition) {
            // Both bounds are inclusive.
            return realTimePosition >= (timeOffsetMillis - preFetchMillis) &&
                    realTimePosition <= timeOffsetMillis;
        }

        @VisibleForTesting
        boolean isIdle() {
            return state == SessionState.IDLE;
        }

        @VisibleForTesting
        boolean isFinished() {
            return state == SessionState.COMPLETED || state == SessionState.ERROR;
        }

        @VisibleForTesting
        boolean hasReadyToStart() {
            // This session is counted too, since getAdIdsAtLeast includes every session of the
            // same ad break.
            return CollectionUtils.isNotNullOrEmpty(getAdIdsAtLeast(SessionState.READY_TO_START));
        }

        @VisibleForTesting
        int countRequestedToStart() {
            return getAdIdsAtLeast(SessionState.REQUESTED_TO_START).size();
        }

        private void computePriority() {
            try {
                // Keeps the digits and dots of the source ID. Example: an ID of src12 gives 12,
                // while a result that is empty or contains a dot fails to parse and leaves
                // priority at 0.
                priority = Integer.parseInt(adSource.getId().replaceAll("[^\\d.]", ""));
            } catch (Exception e) {
                // ignore
            }

            // Adds 100, 200 or 300 by position, so sessions order by position first while parsed
            // IDs stay below 100. Example: a pre-roll with src12 gives 112.
            switch (adType) {
                case PRE_ROLL:
                    priority = priority + 100;
                    break;
                case MID_ROLL:
                    priority = priority + 200;
                    break;
                case POST_ROLL:
                    priority = priority + 300;
                    break;
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof AdBreakSession)) {
                return false;
            }
            AdBreakSession session = (AdBreakSession) o;
            // Two sessions are equal when their ad source IDs match, whatever their ad break or
            // state, and hashCode follows the same ID.
            return adSource.getId().equals(session.adSource.getId());
        }

        @Override
        public int hashCode() {
            return adSource.getId().hashCode();
        }

        @VisibleForTesting
        List<String> getAdIdsAtLeast(SessionState state) {
            // Returns the ad source IDs of sessions in the same ad break, this one included, whose
            // state is at or past the given one. This works because codes rise in declaration
            // order.
            return new ListQuery<>(adBreakSessions)
                    .filter(otherSession -> adBreakId.equals(otherSession.adBreakId))
                    .filter(otherSession -> SessionState.codeOf(otherSession.state) >= SessionState.codeOf(state))
                    .map(otherSession -> otherSession.adSource.getId());
        }

        @VisibleForTesting
        void destroy() {
            // Clearing currentNonLinearAd here drops the tracked non-linear ad even if another
            // session loaded it.
            this.videoAdManager.destroy();
            currentNonLinearAd = null;
        }

        @VisibleForTesting
        void load() {
            // Does nothing when the state is already FETCHING, since updateState ignores merges
            // that leave the state unchanged.
            updateState(SessionState.FETCHING);
            videoAdManager.setAdListener(createAdListener());
            videoAdManager.setPlaybackListener(adEventListener);
            videoAdManager.setStartListener(isLoaded -> {
                // A failed load is recorded as COMPLETED rather than ERROR, so the session simply
                // counts as finished.
                if (!isLoaded) {
                    updateState(SessionState.COMPLETED);
                } else {
                    updateState(SessionState.REQUESTED_TO_START);
                    // Only the first request records the frozen position and reports the schedule
                    // ended; preRollStartPosition stays non-negative until a break finishes or
                    // start resets it.
                    if (preRollStartPosition < 0 && countRequestedToStart() > 0) {
                        preRollStartPosition = getCurrentPositionMillis();
                        adBreakCallback.notifyScheduleEnded();
                    }
                }
            });
            videoAdManager.applyResponse(adBreakCallback.getAdMetadata());
            videoAdManager.loadAd();
        }

        private VideoAdListener createAdListener() {
            return new VideoAdListener() {

                @Override
                public void onAdReady(@NonNull VideoAdPlayer videoAdPlayer) {
                    adBreakCallback.onAdReady(videoAdPlayer);
                }

                @Override
                public void onAdStarted(@NonNull VideoAdPlayer videoAdPlayer) {
                    adPlaybackInProgress.set(true);
                    adBreakCallback.onAdStarted(videoAdPlayer);
                    updateState(SessionState.STARTED);
                }

                @Override
                public void onAdCompleted(@NonNull VideoAdPlayer videoAdPlayer) {
                    adPlaybackInProgress.set(false);
                    adBreakCallback.onAdCompleted(videoAdPlayer);
                    updateState(SessionState.COMPLETED);
                }

                @Override
                public void onAdLoaded(@NonNull VideoAdPlayer videoAdPlayer) {
                    // A loaded ad is also reported through onAdReady. The session then becomes
                    // LOADED so canStartAt can start it.
                    adBreakCallback.onAdReady(videoAdPlayer);
                    updateState(SessionState.LOADED);
                    // Icon overlays are never tracked. Any other type replaces the tracked info
                    // only if that info has not started, and the old info is unlinked from its ad
                    // first.
                    if (videoAdPlayer.getNonLinearAdInfo() != null &&
                            videoAdPlayer.getNonLinearAdInfo().getApiFrameworkType() != NdaRemindType.ICON_OVERLAY) {
                        if (currentNonLinearAd != null && currentNonLinearAd.isStarted()) {
                            NaverAdsLogger.warn(getTag(), "NonLinearAd was started already. Skip this loaded info.");
                        } else {
                            if (currentNonLinearAd != null) {
                                currentNonLinearAd.setLinkedAd(null);
                            }
                            currentNonLinearAd = videoAdPlayer.getNonLinearAdInfo();
                        }
                    }
                }

                @Override
                public void onAdFailed(@NonNull VideoAdPlayer videoAdPlayer, @NonNull GfpError adError) {
                    adPlaybackInProgress.set(false);
                    adBreakCallback.onAdError(videoAdPlayer, adError);
                    updateState(SessionState.ERROR);
                }
            };
        }

        @VisibleForTesting
        void attachNonLinearAd() {
            // Nothing happens until the info has a linked container; the started flag stays false,
            // so later ticks try again.
            AdContainer adContainer = currentNonLinearAd.getLinkedAd();
            if (adContainer != null) {
                ensureOverlayView(adParentView.getContext());
                // Removing first lets the view be re-added when already attached, since addView
                // rejects a child that already has a parent. Adding it last also places it on top.
                adParentView.removeView(adView);
                adParentView.addView(adView,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));

                adContainer.attachToContainer(adView);
                if (adContainer instanceof AdViewHost) {
                    AdViewHost viewHost = (AdViewHost) adContainer;
                    viewHost.attachContainer(overlayContainer);
                    viewHost.setAdPresenter(overlayListener);
                }

                // Marking it started stops isNonLinearAdDue from attaching it again and keeps
                // onAdLoaded from replacing it.
                currentNonLinearAd.setStarted(true);
                adBreakCallback.onAdResumed(videoAdManager);
            }
        }

        @VisibleForTesting
        void updateState(SessionState newState) {
            // Example: merging LOADED into STARTED keeps STARTED, so late callbacks never move a
            // session backwards. An unchanged state returns early with no side effects.
            SessionState mergedState = state.mergeWith(newState);
            if (mergedState == state) {
                return;
            }
            state = mergedState;

            // A finished session releases the playback flags so the next tick may start another
            // session.
            if (isFinished()) {
                currentVideoAdManager = null;
                adPlaying = false;
            }
            // 동일 AdBreak의 세션이 모두 종료되면 광고 뷰를 복원하고 MainContent 재생을 알린다
            if (hasPendingAdsWithSameId()) {
                // The ad view is shown again only if hideAdView was not used.
                if (adView != null && !adViewHidden && adView.getVisibility() == View.GONE) {
                    adView.setVisibility(View.VISIBLE);
                }

                // Except after a post-roll, content resumes: the schedule is reported started and
                // the frozen position is dropped, so the live player position is used again.
                if (adType != AdPosition.POST_ROLL) {
                    adBreakCallback.notifyScheduleStarted();
                    preRollStartPosition = -1;
                }
            }
        }

        // 동일 AdBreak ID의 세션 중 ERROR 보다 작은 상태인 것이 없으면 true
        @VisibleForTesting
        boolean hasPendingAdsWithSameId() {
            return !CollectionUtils.isNotNullOrEmpty(new ListQuery<>(adBreakSessions)
                    .filter(other -> adBreakId.equals(other.adBreakId))
                    .filter(session -> SessionState.codeOf(session.state) < SessionState.codeOf(SessionState.ERROR))
                    .toList());
        }

        /**
         * LOADED 상태에서 현재 위치에 광고를 시작할 수 있는지 판단한다.
         */
        @VisibleForTesting
        boolean canStartAt(long currentPosition) {
            // Only LOADED sessions qualify, and pre-roll ones start at any position.
            if (state != SessionState.LOADED) return false;

            if (adType == AdPosition.MID_ROLL) {
                // Example: an offset of 30000 ms and a maxWaitMillis of 3000 with no ready sibling
                // give a window from 27000 to 40000 ms; once a sibling is ready, the lower bound
                // becomes 30000.
                boolean withinTimeWindowBefore = currentPosition >= (timeOffsetMillis - getPreparationDelay());
                boolean withinTimeWindowAfter = currentPosition <= timeOffsetMillis + MID_ROLL_WINDOW_MS;
                return withinTimeWindowBefore && withinTimeWindowAfter;
            } else if (adType == AdPosition.POST_ROLL) {
                // Post-roll waits for the main content to complete.
                return mainContentCompleted;
            }
            return true;
        }

        // MidRoll이고 같은 AdBreak에 READY_TO_START 이상인 세션이 없으면 최대 대기 시간을 사용한다
        @VisibleForTesting
        long getPreparationDelay() {
            if (adType == AdPosition.MID_ROLL &&
                    state != SessionState.READY_TO_START && !hasReadyToStart()) {
                return maxWaitMillis;
            }
            return 0;
        }

        @VisibleForTesting
        void startAd() {
            // Set before starting so this tick starts no other session. On failure,
            // updateState(ERROR) clears it again.
            adPlaying = true;
            currentVideoAdManager = videoAdManager;

            try {
                // Passes the same preparation delay that widened the start window in canStartAt.
                videoAdManager.startWithDelay(getPreparationDelay());
                adBreakCallback.onAdReadyToStart(videoAdManager);
                updateState(SessionState.READY_TO_START);
            } catch (Exception e) {
                videoAdManager.notifyAdError(GfpError.create(
                        GfpErrorCode.VIDEO_PLAYBACK_ERROR,
                        "GFP_INTERNAL_ERROR",
                        e.getMessage()));
                updateState(SessionState.ERROR);
            }
        }

        @Override
        public int compareTo(AdBreakSession other) {
            // A lower priority sorts first.
            return priority - other.priority;
        }
    }

    /**
     * Builder for {@link AdBreakSession}
     */
    @SuppressWarnings("UnusedReturnValue")
    private class AdBreakSessionBuilder {

        private final VideoScheduleResponse.AdBreak adBreak;
        private Context context;
        private FrameLayout adView;
        private AdViewOptions uiConfig;
        private AdParam adParam;
        private long position;
        private VideoScheduleResponse.AdSource adSource;
        private VideoScheduleResponse response;
        private AdEventSink listener;
        private AdVideoPlayer videoPlayer;
        private long maxWaitSeconds;

        AdBreakSessionBuilder(VideoScheduleResponse.AdBreak adBreak) {
            this.adBreak = adBreak;
        }

        /**
         * Given in seconds; the session multiplies the value by 1000.
         */
        AdBreakSessionBuilder setMaxWaitSeconds(long maxWaitSeconds) {
            this.maxWaitSeconds = maxWaitSeconds;
            return this;
        }

        AdBreakSessionBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        AdBreakSessionBuilder setAdView(FrameLayout adView) {
            this.adView = adView;
            return this;
        }

        AdBreakSessionBuilder setAdParam(AdParam adParam) {
            this.adParam = adParam;
            return this;
        }

        AdBreakSessionBuilder setUiConfig(AdViewOptions uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }

        AdBreakSessionBuilder setAdSource(VideoScheduleResponse.AdSource adSource) {
            this.adSource = adSource;
            return this;
        }

        AdBreakSessionBuilder setResponse(VideoScheduleResponse response) {
            this.response = response;
            return this;
        }

        AdBreakSessionBuilder setVideoPlayer(AdVideoPlayer videoPlayer) {
            this.videoPlayer = videoPlayer;
            return this;
        }

        AdBreakSessionBuilder setListener(AdEventSink listener) {
            this.listener = listener;
            return this;
        }

        AdBreakSessionBuilder setPosition(long position) {
            this.position = position;
            return this;
        }

        /**
         * Each call creates a new session from the builder's current values.
         */
        AdBreakSession build() {
            return new AdBreakSession(this);
        }
    }

    /**
     * Enum defining various states of the {@link AdBreakSession}.
     */
    @VisibleForTesting
    enum SessionState {

        /**
         * Ad has not started loading yet.
         */
        IDLE(1 << 0),

        /**
         * Ad is still in process of loading.
         */
        FETCHING(1 << 1),

        /**
         * Load succeeded; canStartAt accepts only sessions in this state.
         */
        LOADED(1 << 2),

        /**
         * Set by startAd after the delayed start is requested.
         */
        READY_TO_START(1 << 3),

        /**
         * Set when the start listener reports a loaded ad.
         */
        REQUESTED_TO_START(1 << 4),

        /**
         * Ad for this session has started playback.
         */
        STARTED(1 << 5),

        /**
         * A failure occurred while trying to load or start this session.
         */
        ERROR(1 << 6),

        /**
         * This session has finished.
         */
        COMPLETED(1 << 7);

        /**
         * One bit per state, doubling in declaration order, so each code is larger than the sum of
         * all earlier codes.
         */
        private final int code;

        SessionState(int code) {
            this.code = code;
        }

        static int codeOf(SessionState state) {
            return state.code;
        }

        /**
         * ORs the two codes and returns the state of the highest set bit. Example: STARTED (32)
         * with LOADED (4) gives 36, which is at least 32, so the result is STARTED.
         */
        SessionState fromMask(int code) {
            int mask = code | this.code;
            if (mask >= COMPLETED.code) {
                return COMPLETED;
            } else if (mask >= ERROR.code) {
                return ERROR;
            } else if (mask >= STARTED.code) {
                return STARTED;
            } else if (mask >= REQUESTED_TO_START.code) {
                return REQUESTED_TO_START;
            } else if (mask >= READY_TO_START.code) {
                return READY_TO_START;
            } else if (mask >= LOADED.code) {
                return LOADED;
            } else if (mask >= FETCHING.code) {
                return FETCHING;
            } else {
                return IDLE;
            }
        }

        /**
         * The result is whichever of the two states comes later in declaration order, so ERROR
         * merged with COMPLETED becomes COMPLETED and no state ever returns to IDLE.
         */
        SessionState mergeWith(SessionState state) {
            return fromMask(state.code);
        }

        public int getCode() {
            return code;
        }
    }

    // endregion
}
