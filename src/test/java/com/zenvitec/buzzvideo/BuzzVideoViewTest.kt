package com.zenvitec.buzzvideo

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher
import com.zenvitec.buzzad.benefit.presentation.video.usecase.RequestRewardPostbackUsecase
import com.zenvitec.buzzvideo.domain.LandingBrowserUsecase
import com.zenvitec.buzzvideo.landing.VideoLandingActivity
import com.zenvitec.buzzvideo.domain.RequestClickAndFetchVideoItemUsecase
import com.zenvitec.buzzvideo.domain.RequestEventUrlsUsecase
import com.zenvitec.buzzvideo.model.MinimumTime
import com.zenvitec.buzzvideo.model.VideoItem
import com.zenvitec.buzzvideo.redux.AutoPlayType
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.BuzzVideoState
import com.zenvitec.buzzvideo.redux.CampaignState
import com.zenvitec.buzzvideo.redux.ConfigState
import io.reactivex.Completable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BuzzVideoViewTest {

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /**
     * The view plays the VAST tag's video ad, fetched from the ad server, once autoplay starts it;
     * after the video item's minimum time (1 s) the reward postback reaches the reward server; the
     * fullscreen click opens VideoLandingActivity with the ad's landing page.
     */
    @Test
    fun videoAdPlaysPaysItsRewardAndOpensTheLanding() = RewardServer().use { server ->
        System.setProperty("buzzad.benefit.server", server.baseUrl)
        BuzzAdBenefit.init(RuntimeEnvironment.getApplication(), "app-1")
        server.media["ad.mp4"] = javaClass.getResource("/video/ad.mp4")!!.readBytes()
        val vast = "<VAST version=\"3.0\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>" +
            "<MediaFile type=\"video/mp4\"><![CDATA[${server.baseUrl}/media/ad.mp4]]></MediaFile>" +
            "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"
        val state = BuzzVideoAppState(
            BuzzVideoState(
                campaignState = CampaignState(vastTag = vast, rawClickUrl = "${server.baseUrl}/click", vastClickThrough = "${server.baseUrl}/landing"),
                configState = ConfigState(autoPlayType = AutoPlayType.EnabledAlways),
            ),
        )
        val item = VideoItem(MinimumTime(MinimumTime.Type.Time, 1), "", "${server.baseUrl}/video/postback", "session-1", false)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = BuzzVideoView(
            activity, state,
            RequestRewardPostbackUsecase(VideoEventDispatcher(BuzzAdBenefit.getInstance().core)),
            object : RequestClickAndFetchVideoItemUsecase {
                override fun requestClickAndFetchVideoItem(campaignId: Long, rawClickUrl: String, extraJsonString: String, payload: String) = Single.just(item)
            },
            object : RequestEventUrlsUsecase {
                override fun requestEventUrls(clickBeacons: Collection<String>) = Completable.complete()
            },
            object : LandingBrowserUsecase {
                override fun landing(landingUrl: String) = Completable.complete()
            },
            null,
            object : VideoClickChecker {
                override fun canClick() = true
            },
        )
        var rewarded = false
        view.videoRewardEventListener = object : VideoRewardEventListener {
            override fun onRequested() {}
            override fun onSuccess() { rewarded = true }
            override fun onFailure(throwable: Throwable) {}
        }
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        view.updateVisibilityIfNotLanded(true)

        assertTrue(view.autoPlayVideoIfNotLanded())
        waitFor { view.isVideoPlaying() }
        assertTrue(view.isVideoPlaying())
        assertEquals("/media/ad.mp4", server.requests.first { it.path.startsWith("/media/") }.path)

        waitFor { rewarded }
        assertTrue(view.store.state.buzzVideoState.campaignState.isParticipated)
        assertEquals("session-1", server.requests.single { it.path == "/video/postback" }.params["session_id"])

        view.landingToFullscreenVideo()
        val landing = Robolectric.buildActivity(VideoLandingActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(view.store.state.buzzVideoState.landingState.isLandedToVideoOverlay)
        assertEquals("${server.baseUrl}/landing", shadowOf(landing.findViewById<WebView>(R.id.videoLandingWebView)).lastLoadedUrl)
    }
}
