package com.naver.gfpsdk

import android.widget.FrameLayout
import com.naver.ads.NasInitProvider
import com.naver.gfpsdk.mediation.AdVideoPlayer
import com.telsarix.stubserver.GfpAdServer
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InStreamVideoAdTest {
    private val server = GfpAdServer().install()
    private val app get() = RuntimeEnvironment.getApplication()

    /** The host's content player, standing at its start. */
    private val content = object : AdVideoPlayer {
        override fun addPlayerCallback(callback: AdVideoPlayer.PlayerCallback) {}
        override fun removePlayerCallback(callback: AdVideoPlayer.PlayerCallback) {}
        override fun getCurrentPosition() = 0L
    }

    @After
    fun tearDown() {
        server.close()
        System.clearProperty("gfp.server_url")
    }

    /** A host's session for a 60-second content with a pre-roll, logging what its listeners hear. */
    private fun session(scheduleId: String, log: MutableList<String>): VideoAdSession {
        val config = AdConfig.AdConfigBuilder(scheduleId).setRollsEnabled(true, false, false).setStartTime(60).build()
        return VideoAdSession(app, config, AdParam.Builder().build(), content, FrameLayout(app)).apply {
            setScheduleListener(object : VideoScheduleListener {
                override fun onStart() { log += "content resumed" }
                override fun onPause() { log += "content paused" }
                override fun onComplete() { log += "complete" }
                override fun onScheduleLoaded(schedule: VideoScheduleResponse) { log += "loaded ${schedule.adBreaks.map { it.adUnitId }}" }
                override fun onError(error: GfpError) { log += "schedule error ${error.errorSubCode}" }
            })
            setAdListener(object : VideoAdListener() {
                override fun onAdFailed(videoAdPlayer: VideoAdPlayer, error: GfpError) { log += "ad error ${error.errorSubCode}" }
            })
        }
    }

    /**
     * The schedule comes from the ad server with the session's schedule id and rolls; its pre-roll
     * break requests its ad, which no provider of this build serves in-stream, so the break fails,
     * the content resumes and the schedule ends.
     */
    @Test
    fun preRollBreakWithoutVideoProviderEndsTheSchedule() {
        Robolectric.setupContentProvider(NasInitProvider::class.java)
        val log = mutableListOf<String>()
        session("schedule-1", log).load()
        idleUntil { "complete" in log }

        val call = server.requests.first { it.path == "/vas" }.params
        assertEquals(listOf("schedule-1", "pre:1,mid:0,post:0", "aos", "60"), listOf(call["vsi"], call["rl"], call["ct"], call["vcl"]))
        assertEquals(listOf("loaded [schedule-1-pre]", "ad error GFP_NOT_REGISTERED_PROVIDER", "content resumed", "complete"), log)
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
