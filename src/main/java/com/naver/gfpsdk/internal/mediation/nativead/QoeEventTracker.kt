/*
 * Reports playback progress of an ad as JSON POST events, sent on a background handler thread and
 * paced by a queue of interval seconds copied from the tracking info's time table. startTracking
 * creates the handler and posts updateRunnable. Each run takes the next interval, sends an event
 * once the position has passed the due point and tracking is not paused, and then posts itself
 * again. onVideoProgress feeds currentPosition, and sendEvent records that position in
 * lastLogSendTime before posting the request to the same handler. The background listener and
 * stopTracking remove or repost the runnable, resetOnSeek restarts the sequence and the queue, and
 * destroy quits the looper.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.util.Base64
import androidx.annotation.VisibleForTesting
import java.util.ArrayDeque as SimpleQueue
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpMethod
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.ads.network.raw.UriBuilder
import com.naver.ads.util.Preconditions
import com.naver.ads.visibility.BackgroundStateMonitor
import com.naver.ads.network.HttpCall.NetworkCallFactory as AdRequestFactory
import com.naver.gfpsdk.internal.InternalGfpSdk
import com.naver.gfpsdk.mediation.QoeTrackingInfo
import consent.Preference2
import ads.services.NaverAdsLogger
import ads.services.ServicesFacade
import app.video.ads.VideoProgressUpdate
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends QoE events to the host and path of [QoeTrackingInfo] at intervals taken from its time table.
 * [QoeTrackingInfo]의 호스트와 경로로, 타임 테이블의 주기에 따라 QoE 이벤트를 전송하는 트래커입니다.
 *
 * Scheduling is stopped when [BackgroundStateMonitor] reports the background state
 * and started again when that state changes back.
 * [BackgroundStateMonitor]가 백그라운드 상태를 알리면 스케줄링을 멈추고,
 * 상태가 다시 바뀌면 스케줄링을 재개합니다.
 *
 * @param qoeTrackingInfo QoE tracking metadata and time update policy. / QoE 트래킹 메타데이터 및 시간 업데이트 정책.
 * @param durationMillis Media duration in milliseconds reported in each event. / 각 이벤트에 기록되는 미디어 재생 시간 (ms).
 */
internal class QoeEventTracker(
    @get:VisibleForTesting val qoeTrackingInfo: QoeTrackingInfo,
    private val durationMillis: Long,
) {

    /**
     * Stays null until startTracking and becomes null again after destroy; every schedule and send
     * goes through it with a safe call, so outside that window they post nothing.
     */
    @VisibleForTesting
    var handler: Handler? = null

    /**
     * The sequence number for each event, including complete and pause events; resetOnSeek sets it
     * back to 0.
     */
    private var logSeq = AtomicInteger()
    /**
     * The wall-clock creation time, sent in each body as both the log send time and the track id
     * generation time; a seek does not reset it.
     */
    private val trackStartTime = System.currentTimeMillis()
    @VisibleForTesting
    var lastLogSendTime = AtomicLong()
    @VisibleForTesting
    var updateIntervalSeconds = AtomicInteger()
    @VisibleForTesting
    var currentPosition = AtomicLong() // passed in video progress updates (ms)
    @VisibleForTesting
    var paused = AtomicBoolean()
    /**
     * Compared with each value the listener receives, so only a change in state has any effect;
     * startTracking sets it to false.
     */
    private var visible = AtomicBoolean(BackgroundStateMonitor.isInBackground())

    /**
     * Regenerated by resetOnSeek, so a seek back to the start is reported under a new id.
     */
    private var trackId = generateTrackId()

    /**
     * getAndSet makes repeated reports of the same state a no-op; true removes the pending
     * runnable and false posts it again.
     */
    private val visibilityListener = BackgroundStateMonitor.BackgroundStateListener { visible ->
        if (this.visible.getAndSet(visible) != visible) {
            if (visible) {
                stopTracking()
            } else {
                scheduleUpdate()
            }
        }
    }

    /**
     * Null when the time table is empty, which makes startTracking destroy the tracker. The
     * runnable polls it and resetOnSeek refills it from another thread, so both lock on it.
     */
    @VisibleForTesting
    val updatePolicy: SimpleQueue<Int>? = qoeTrackingInfo.timeTable
        .takeIf { it.isNotEmpty() }?.let { SimpleQueue<Int>(it) }

    @VisibleForTesting
    val updateRunnable = Runnable {
        // Uses the interval before polling the next one. For example, an interval of 10 with the
        // last send at 5000 ms gives 15000, so a send happens once the position exceeds 14950. On
        // the first run both values are 0, so any position sends.
        val nextInstantUpdate = updateIntervalSeconds.get() * millisPerSecond + lastLogSendTime.get()
        // Read new interval to be used on next cycle
        val nextInterval = updatePolicy?.let { policy -> synchronized(policy) { policy.takeUnless { it.isEmpty() }?.poll() } }
        nextInterval?.let {
            updateIntervalSeconds.set(it)
        }
        // While paused no event is sent, but the loop is still rescheduled below.
        if (!paused.get() && currentPosition.get() + minSendThresholdMillis > nextInstantUpdate) {
            sendEvent(currentPosition.get(), logSeq.getAndIncrement(), lastLogSendTime.get(), durationMillis)
        }

        // Schedule next update
        scheduleUpdate()
    }

    init {
        NaverAdsLogger.info(LOG_TAG, "created")
    }

    @VisibleForTesting
    fun generateTrackId(): String {
        val randomBytes = ByteArray(16)
        SecureRandom().nextBytes(randomBytes)
        return Base64.encodeToString(randomBytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    @VisibleForTesting
    fun scheduleUpdate() {
        // Converts seconds to a delay; an interval of 10 posts the runnable 10000 ms later.
        handler?.postDelayed(updateRunnable, updateIntervalSeconds.get() * millisPerSecond)
    }

    /**
     * Starts QoE event tracking.
     * QoE 이벤트 트래킹을 시작합니다.
     */
    fun startTracking() {
        NaverAdsLogger.info(LOG_TAG, "startTracking")

        // Clears the pause flag, so periodic sends resume after a restart.
        visible.set(false)
        paused.set(false)

        // Removing first keeps repeated startTracking calls from registering the listener twice.
        BackgroundStateMonitor.removeListener(visibilityListener)
        BackgroundStateMonitor.addListener(visibilityListener)

        if (updatePolicy == null) {
            NaverAdsLogger.warn(LOG_TAG, "Empty QoE policy, will not start tracking")
            destroy()
            return
        }
        // A non-null handler means tracking has already started, so repeat calls neither start a
        // second thread nor post the loop twice.
        if (handler == null) {
            val handlerThread = HandlerThread("QoeEventTracker", Process.THREAD_PRIORITY_BACKGROUND)
            handlerThread.start()
            handler = Handler(handlerThread.looper)
            scheduleUpdate()
        }
    }

    @VisibleForTesting
    fun stopTracking() {
        NaverAdsLogger.info(LOG_TAG, "stopUpdatePolicyAndSendEvent")

        // Only cancels the pending runnable; the thread stays alive, so scheduleUpdate can resume
        // the loop.
        handler?.removeCallbacks(updateRunnable)
    }

    /**
     * Sends a tracking-complete QoE event.
     * 트래킹 완료 QoE 이벤트를 전송합니다.
     */
    fun onTrackingComplete() {
        NaverAdsLogger.info(LOG_TAG, "trackingCompleteEvent")
        // Sends at once through the handler without changing the periodic schedule.
        sendEvent(currentPosition.get(), logSeq.getAndIncrement(), lastLogSendTime.get(), durationMillis)
    }

    /**
     * Sends a tracking-pause QoE event; later periodic updates send no event while paused.
     * 트래킹 일시 정지 QoE 이벤트를 전송하며, 일시 정지 중에는 주기적 업데이트에서 이벤트를 보내지 않습니다.
     */
    fun onTrackingPause() {
        NaverAdsLogger.info(LOG_TAG, "trackingPauseEvent")
        sendEvent(currentPosition.get(), logSeq.getAndIncrement(), lastLogSendTime.get(), durationMillis)
        // Set after the send, so the pause event itself still goes out; only startTracking clears
        // it.
        paused.set(true)
    }

    @VisibleForTesting
    fun sendEvent(currentPosition: Long, logSeq: Int, lastLogSendTime: Long, duration: Long) {
        // Written on the caller's thread before the post, so the next due point is computed from
        // this position even while the request is still pending. The lastLogSendTime argument
        // still holds the previous value, because callers read it before this call.
        this.lastLogSendTime.set(currentPosition)
        handler?.post {
            // Any failure while building the request, such as a null URI or a JSONException,
            // yields null and no request. The second runCatching absorbs network errors, and the
            // debug log runs only after execute returns.
            runCatching {
                val uri = Preconditions.checkNotNull(
                    UriBuilder
                        .fromUrl(qoeTrackingInfo.hostString)
                        .addPath(qoeTrackingInfo.path)
                        .build(),
                )

                val headers = HttpHeaders().apply {
                    putHeader("Content-Type", contentTypeJson)
                    // The Cookie header is added only when cookie returns a non-null value.
                    cookie?.let { cookieValue ->
                        putHeader("Cookie", cookieValue)
                    }
                }

                HttpRequestProperties.Builder()
                    .method(HttpMethod.POST)
                    .uri(uri)
                    .headers(headers)
                    .body(
                        buildEventBody(
                            currentPosition,
                            logSeq,
                            lastLogSendTime,
                            duration,
                        ),
                    )
                    .build()
            }.getOrNull()?.let { properties ->
                runCatching {
                    AdRequestFactory.create(properties).execute()
                    NaverAdsLogger.debug(
                        LOG_TAG,
                        "Tried to send a QoE Event (current: " +
                            "$currentPosition, " +
                            "log seq: $logSeq, " +
                            "last log send time: $lastLogSendTime, " +
                            "duration: $duration)",
                    )
                }
            }
        }
    }

    @Throws(JSONException::class)
    @VisibleForTesting
    fun buildEventBody(currentPosition: Long, logSeq: Int, lastLogSendTime: Long, duration: Long): String {
        val body = JSONObject()
        // Wall-clock time at the moment the body is built on the handler thread, not the time the
        // event was triggered.
        body.put(keyLogTime, System.currentTimeMillis())
        body.put(keyLogVersion, logVersion)
        body.put(keyLogSdkVersion, InternalGfpSdk.sdkProperties.sdkVersion)

        val logData = JSONObject()
        run {
            val logInfo = JSONObject()
            // The same sequence number fills both the log order and the media log order.
            logInfo.put(keyLogOrder, logSeq)
            logInfo.put(keyLogSendTime, trackStartTime)
            logInfo.put(keyLogEventTime, System.currentTimeMillis())
            logInfo.put(keyMediaLogOrder, logSeq)
            // The position of the previous event, or 0 for the first event and after a seek.
            logInfo.put(keyMediaSendTime, lastLogSendTime)
            logInfo.put(keyMediaEventTime, currentPosition)
            logData.put(keyLogInfo, logInfo)

            val trackInfo = JSONObject()
            trackInfo.put(keyTrackId, trackId)
            trackInfo.put(
                keyServiceId,
                qoeTrackingInfo.serviceId,
            )
            trackInfo.put(
                keyOwnerServiceId,
                qoeTrackingInfo.ownerServiceId,
            )
            trackInfo.put(keyTrackIdGenTime, trackStartTime)
            logData.put(keyTrackInfo, trackInfo)

            val mediaInfo = JSONObject()
            mediaInfo.put(keyMediaType, adTypeAd)
            mediaInfo.put(keyAdType, adTypeOutstream)
            mediaInfo.put(
                keyMediaLength,
                duration,
            )
            mediaInfo.put(
                keyCreativeId,
                qoeTrackingInfo.creativeId,
            )
            mediaInfo.put(keyLooped, false)
            logData.put(keyMediaInfo, mediaInfo)

            val playerInfo = JSONObject()
            playerInfo.put(keyPlatformType, platformGladAndroid)
            playerInfo.put(keyPlatformVersion, InternalGfpSdk.sdkProperties.sdkVersion)
            // Falls back to the process-wide random UUID if reading the preference throws.
            playerInfo.put(keyPlatformId, runCatching { qoeUuidPref.value }.getOrElse { internalUuid })
            logData.put(keyPlayerInfo, playerInfo)

            val clientInfo = JSONObject()
            clientInfo.put(
                keyClientId,
                qoeTrackingInfo.clientId,
            )
            clientInfo.put(keyUserAgent, ServicesFacade.getServiceId())
            clientInfo.put(keyAppId, qoeTrackingInfo.appId)
            clientInfo.put(
                keyAppVersion,
                ServicesFacade.getTracker().version,
            )
            clientInfo.put(
                keyViewerInfo,
                qoeTrackingInfo.viewerInfo,
            )
            logData.put(keyClientInfo, clientInfo)
        }

        // The single logData object is wrapped in a one-element array.
        val jsonArray = JSONArray()
        jsonArray.put(logData)
        body.put(keyLogData, jsonArray)

        return body.toString()
    }

    @get:VisibleForTesting
    val cookie: String?
        get() {
            // Uses cookieString unless it is blank, otherwise the user properties appId; it can
            // still be null, in which case no header is sent.
            val cookieText =
                qoeTrackingInfo.cookieString.takeIf { it.isNotBlank() }
                    ?: InternalGfpSdk.userProperties.appId
            return cookieText
        }

    /**
     * Updates the current playback position from a video progress update.
     * 동영상 진행 업데이트를 통해 현재 재생 위치를 갱신합니다.
     */
    fun onVideoProgress(videoProgressUpdate: VideoProgressUpdate) {
        // Negative times are ignored, so the position keeps its last non-negative value.
        videoProgressUpdate.currentTime.takeIf { it >= 0 }?.let {
            currentPosition.set(it)
        }
    }

    /**
     * Resets the tracking state and refills the update policy from the time table.
     * Ignored unless the seek position is below [minSendThresholdMillis].
     * seek 위치가 [minSendThresholdMillis]보다 작을 때만 트래킹 상태를 초기화하고
     * 타임 테이블로 업데이트 정책을 다시 채웁니다.
     */
    fun resetOnSeek(seekPositionMs: Long) {
        // Only a seek to within 50 ms of the start resets state; any other seek leaves the
        // sequence and schedule untouched.
        if (seekPositionMs >= minSendThresholdMillis) {
            return
        }

        logSeq.set(0)
        currentPosition.set(seekPositionMs)
        trackId = generateTrackId()
        lastLogSendTime.set(0)
        // With the interval and last send both at 0, the next runnable run finds a due point of 0,
        // sends at once and then polls the first time-table entry again.
        updateIntervalSeconds.set(0)

        qoeTrackingInfo.timeTable
            .takeIf { it.isNotEmpty() }
            ?.let { table ->
                updatePolicy?.let { policy ->
                    synchronized(policy) {
                        policy.clear()
                        policy.addAll(table)
                    }
                }
            }
    }

    /**
     * Releases the background handler. Call when the tracker is no longer needed.
     * 트래커가 더 이상 필요하지 않을 때 백그라운드 핸들러를 해제합니다.
     */
    fun destroy() {
        NaverAdsLogger.info(LOG_TAG, "destroy")
        // Cancels pending periodic runs first, then quitSafely still lets already-due messages
        // such as queued sends finish before the thread ends.
        handler?.removeCallbacks(updateRunnable)
        handler?.looper?.quitSafely()
        BackgroundStateMonitor.removeListener(visibilityListener)
        // Clearing the handler makes later schedule and send calls post nothing, and a later
        // startTracking creates a new thread.
        handler = null
    }

    companion object {

        const val keyLogTime = "ltt"
        const val keyLogVersion = "lv"
        const val keyLogSdkVersion = "lsv"

        const val keyLogData = "ld"
        const val keyLogInfo = "li"
        const val keyLogOrder = "lo"
        const val keyLogSendTime = "lst"
        const val keyLogEventTime = "let"

        const val keyMediaLogOrder = "mlo"
        const val keyMediaSendTime = "mst"
        const val keyMediaEventTime = "met"

        const val keyTrackInfo = "ti"
        const val keyTrackId = "tid"
        const val keyServiceId = "sid"
        const val keyOwnerServiceId = "osid"
        const val keyTrackIdGenTime = "tidgt"

        const val keyMediaInfo = "mi"
        const val keyMediaType = "mt"
        const val keyAdType = "adt"
        const val keyMediaLength = "ml"
        const val keyCreativeId = "mid"
        const val keyLooped = "l"

        const val keyPlayerInfo = "pi"
        const val keyPlatformType = "pt"
        const val keyPlatformVersion = "pv"
        const val keyPlatformId = "pid"
        /**
         * A per-process random id, used as the preference default and as the fallback when reading
         * fails.
         */
        val internalUuid = UUID.randomUUID().toString()
        const val keyQoeUuid = "com.naver.gfpsdk.INTERNAL_UUID_QOE"

        val qoeUuidPref = Preference2
            .createStringPreference(keyQoeUuid, internalUuid, 2, 1)

        const val keyClientInfo = "cli"
        const val keyClientId = "cid"
        const val keyUserAgent = "ua"
        const val keyAppId = "ai"
        const val keyAppVersion = "av"
        const val keyViewerInfo = "vi"

        const val logVersion = 1

        const val adTypeAd = "AD"
        const val adTypeOutstream = "OUTSTREAM"

        const val platformGladAndroid = "glad_and"

        /**
         * Used both as the tolerance when deciding whether an event is due and as the limit for a
         * seek that resets tracking.
         */
        const val minSendThresholdMillis: Long = 50

        const val cookieNameNnb = "NNB"

        const val millisPerSecond: Long = 1000

        const val contentTypeJson = "application/json; charset=UTF-8"

        val LOG_TAG: String = QoeEventTracker::class.java.simpleName
    }
}
