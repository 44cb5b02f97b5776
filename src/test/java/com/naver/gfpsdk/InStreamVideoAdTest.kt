package com.naver.gfpsdk

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.widget.FrameLayout
import androidx.core.view.allViews
import com.naver.ads.video.player.OutStreamVideoAdPlayback
import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.mediation.AdVideoPlayer
import com.telsarix.stubserver.GfpAdServer
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InStreamVideoAdTest {
    private val server = GfpAdServer().install()
    private val app get() = RuntimeEnvironment.getApplication()

    /** The host's content player, standing at its start until [complete] ends it. */
    private val content = object : AdVideoPlayer {
        val callbacks = mutableListOf<AdVideoPlayer.PlayerCallback>()
        override fun addPlayerCallback(callback: AdVideoPlayer.PlayerCallback) { callbacks += callback }
        override fun removePlayerCallback(callback: AdVideoPlayer.PlayerCallback) { callbacks -= callback }
        override fun getCurrentPosition() = 0L
        fun complete() = callbacks.toList().forEach { it.onCompleted() }
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("gfp.server_url")
    }

    /** A host's session for a 60-second content with a pre-roll (or a post-roll), logging what its listeners hear. */
    private fun session(scheduleId: String, log: MutableList<String>, context: Context = app, container: FrameLayout = FrameLayout(app), postRoll: Boolean = false): VideoAdSession {
        val config = AdConfig.AdConfigBuilder(scheduleId).setRollsEnabled(!postRoll, false, postRoll).setStartTime(60).build()
        return VideoAdSession(context, config, AdParam.Builder().build(), content, container).apply {
            setScheduleListener(object : VideoScheduleListener {
                override fun onStart() { log += "content resumed" }
                override fun onPause() { log += "content paused" }
                override fun onComplete() { log += "complete" }
                override fun onScheduleLoaded(schedule: VideoScheduleResponse) { log += "loaded ${schedule.adBreaks.map { it.adUnitId }}" }
                override fun onError(error: GfpError) { log += "schedule error ${error.errorSubCode}" }
            })
            setAdListener(object : VideoAdListener() {
                override fun onAdFailed(videoAdPlayer: VideoAdPlayer, error: GfpError) { log += "ad error ${error.errorSubCode}" }
                override fun onAdStarted(videoAdPlayer: VideoAdPlayer) { log += "ad started" }
                override fun onAdCompleted(videoAdPlayer: VideoAdPlayer) { log += "ad completed" }
            })
        }
    }

    /**
     * The schedule comes from the ad server with the session's schedule id and rolls; its pre-roll
     * break calls for its ad (NDA's in-stream video), pauses the content, plays the ad in the
     * session's container on the out-stream player, resumes the content and ends the schedule; the
     * ad's VAST and GFP events reach the server.
     */
    @Test
    fun preRollBreakPlaysItsAdAndReportsToTheAdServer() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(server.mediaUrl("schedule-1-pre"))), ShadowMediaPlayer.MediaInfo(4000, 200))
        val log = mutableListOf<String>()
        session("schedule-1", log, activity, container).load()
        val paths = { server.requests.map { it.path } }
        idleUntil { "complete" in log && "/event/vast-complete" in paths() }

        val schedule = server.requests.first { it.path == "/vas" }.params
        assertEquals(listOf("schedule-1", "pre:1,mid:0,post:0", "aos", "60"), listOf(schedule["vsi"], schedule["rl"], schedule["ct"], schedule["vcl"]))
        val adCall = server.requests.first { it.path == "/gfp/v1" }.params
        assertEquals(listOf("schedule-1-pre", "schedule-1"), listOf(adCall["u"], adCall["vsi"]))
        assertEquals(listOf("loaded [schedule-1-pre]", "content paused", "ad started", "ad completed", "content resumed", "complete"), log)
        val expected = listOf("/event/vast-impression", "/event/vast-start", "/event/vast-complete", "/event/renderedImpressions")
        assertTrue(paths().toString(), paths().containsAll(expected))
        assertTrue(container.allViews.none { it is OutStreamVideoAdPlayback })
    }

    /**
     * A post-roll waits for the content's end: the content plays on with no ad call until the host's
     * player completes, then the post-roll plays and the schedule ends.
     */
    @Test
    fun postRollPlaysOnceTheContentCompletes() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity).also { activity.setContentView(it) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(server.mediaUrl("schedule-2-post"))), ShadowMediaPlayer.MediaInfo(4000, 200))
        val log = mutableListOf<String>()
        session("schedule-2", log, activity, container, postRoll = true).load()
        idleUntil { "content resumed" in log }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("content resumed", "loaded [schedule-2-post]"), log)
        assertTrue(server.requests.none { it.path == "/gfp/v1" })

        content.complete()
        idleUntil { "complete" in log }
        assertEquals(listOf("content resumed", "loaded [schedule-2-post]", "content paused", "ad started", "ad completed", "complete"), log)
    }

    /** A schedule without ad breaks is an error; a session without a schedule id sends no request. */
    @Test
    fun scheduleErrorsReachTheScheduleListener() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        server.emptySchedules += "schedule-empty"
        val log = mutableListOf<String>()
        session("schedule-empty", log).load()
        idleUntil { log.isNotEmpty() }
        session(" ", log).load()

        assertEquals(listOf("schedule error GFP_AD_SCHEDULE_EMPTY", "schedule error GFP_MISSING_PARAM"), log)
        assertEquals(1, server.requests.count { it.path == "/vas" })
    }
}
