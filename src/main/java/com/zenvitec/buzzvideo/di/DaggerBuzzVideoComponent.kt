package com.zenvitec.buzzvideo.di

import android.content.Context
import com.zenvitec.buzzvideo.BuzzVideoView
import com.zenvitec.buzzvideo.CustomOverlayProvider
import com.zenvitec.buzzvideo.VideoClickChecker
import com.zenvitec.buzzvideo.VideoEventListener
import com.zenvitec.buzzvideo.VideoRewardEventListener
import com.zenvitec.buzzvideo.auth.VideoAuthManager
import com.zenvitec.buzzvideo.domain.LandingBrowserUsecase
import com.zenvitec.buzzvideo.domain.RequestClickAndFetchVideoItemUsecase
import com.zenvitec.buzzvideo.domain.RequestEventUrlsUsecase
import com.zenvitec.buzzvideo.domain.RequestRewardPostbackUsecase
import com.zenvitec.buzzvideo.landing.VideoLandingActivity
import com.zenvitec.buzzvideo.landing.VideoLandingCaller
import com.zenvitec.buzzvideo.middlewares.AudioFocusMiddleware
import com.zenvitec.buzzvideo.middlewares.BackMiddleware
import com.zenvitec.buzzvideo.middlewares.BenefitControllerMiddleware
import com.zenvitec.buzzvideo.middlewares.CallingStateMiddleware
import com.zenvitec.buzzvideo.middlewares.ErrorHandlerMiddleware
import com.zenvitec.buzzvideo.middlewares.EventCallbackMiddleware
import com.zenvitec.buzzvideo.middlewares.LandingFullscreenMiddleware
import com.zenvitec.buzzvideo.middlewares.PlayerMiddleware
import com.zenvitec.buzzvideo.middlewares.RewardMiddleware
import com.zenvitec.buzzvideo.middlewares.TrackerMiddleware
import com.zenvitec.buzzvideo.middlewares.VideoLoaderMiddleware
import com.zenvitec.buzzvideo.player.VideoPlayer
import com.zenvitec.buzzvideo.player.exo.ExoVideoPlayer
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.util.AudioFocusChecker
import com.zenvitec.buzzvideo.util.AutoPlayChecker
import com.zenvitec.buzzvideo.util.CallingStateChecker

/**
 * The BuzzVideoComponent graph as dagger-compiler would generate it (BuzzVideoModule's bindings;
 * the player and the store once per component). Written by hand: dagger-compiler 2.52 under kapt
 * cannot read this build's Kotlin 2.3 class metadata.
 */
class DaggerBuzzVideoComponent private constructor(
    private val context: Context,
    private val initialBuzzVideoAppState: BuzzVideoAppState,
    private val requestRewardPostbackUsecase: RequestRewardPostbackUsecase,
    private val requestClickAndFetchVideoItemUsecase: RequestClickAndFetchVideoItemUsecase,
    private val requestEventUrlsUsecase: RequestEventUrlsUsecase,
    private val landingBrowserUsecase: LandingBrowserUsecase,
    private val customOverlayProvider: CustomOverlayProvider<BuzzVideoAppState>?,
    private val videoClickChecker: VideoClickChecker,
    private val videoAuthManager: VideoAuthManager,
    private val adsViewProvider: ExoVideoPlayer.AdViewProvider,
    private val videoLandingCaller: VideoLandingCaller<BuzzVideoAppState>,
    private val videoEventListener: VideoEventListener,
    private val videoRewardEventListener: VideoRewardEventListener,
) : BuzzVideoComponent {

    private val player: VideoPlayer by lazy { BuzzVideoModule.providesPlayer(context, adsViewProvider) }

    private val store: Store<BuzzVideoAppState> by lazy {
        BuzzVideoModule.providesStore(player, middlewareSet(), initialBuzzVideoAppState, customOverlayProvider)
    }

    private fun middlewareSet(): Set<Middleware<BuzzVideoAppState>> = linkedSetOf(
        AudioFocusMiddleware(AudioFocusChecker(context)),
        BackMiddleware(),
        BenefitControllerMiddleware(),
        CallingStateMiddleware(CallingStateChecker(context)),
        ErrorHandlerMiddleware(),
        LandingFullscreenMiddleware(context, requestClickAndFetchVideoItemUsecase, landingBrowserUsecase, videoLandingCaller, videoClickChecker, videoAuthManager),
        EventCallbackMiddleware(videoEventListener),
        PlayerMiddleware(context, player, videoClickChecker, videoAuthManager, AutoPlayChecker()),
        RewardMiddleware(context, requestRewardPostbackUsecase, videoRewardEventListener),
        TrackerMiddleware(requestEventUrlsUsecase),
        VideoLoaderMiddleware(context, requestClickAndFetchVideoItemUsecase, videoAuthManager),
    )

    override fun inject(buzzVideoView: BuzzVideoView) {
        buzzVideoView.autoPlayChecker = AutoPlayChecker()
        buzzVideoView.store = store
        buzzVideoView.player = player
    }

    override fun inject(videoLandingActivity: VideoLandingActivity) {
        videoLandingActivity.player = player
        videoLandingActivity.store = store
        videoLandingActivity.videoLandingCaller = videoLandingCaller
    }

    private class Factory : BuzzVideoComponent.Factory {
        override fun create(
            context: Context,
            initialBuzzVideoAppState: BuzzVideoAppState,
            requestRewardPostbackUsecase: RequestRewardPostbackUsecase,
            requestClickAndFetchVideoItemUsecase: RequestClickAndFetchVideoItemUsecase,
            requestEventUrlsUsecase: RequestEventUrlsUsecase,
            landingBrowserUsecase: LandingBrowserUsecase,
            customOverlayProvider: CustomOverlayProvider<BuzzVideoAppState>?,
            videoClickChecker: VideoClickChecker,
            videoAuthManager: VideoAuthManager,
            adsViewProvider: ExoVideoPlayer.AdViewProvider,
            videoLandingCaller: VideoLandingCaller<BuzzVideoAppState>,
            videoEventListener: VideoEventListener,
            videoRewardEventListener: VideoRewardEventListener,
        ): BuzzVideoComponent = DaggerBuzzVideoComponent(
            context, initialBuzzVideoAppState, requestRewardPostbackUsecase, requestClickAndFetchVideoItemUsecase,
            requestEventUrlsUsecase, landingBrowserUsecase, customOverlayProvider, videoClickChecker, videoAuthManager,
            adsViewProvider, videoLandingCaller, videoEventListener, videoRewardEventListener,
        )
    }

    companion object {
        @JvmStatic
        fun factory(): BuzzVideoComponent.Factory = Factory()
    }
}
