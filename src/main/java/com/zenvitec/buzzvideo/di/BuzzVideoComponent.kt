/*
 * Defines the Dagger graph for one video view and its landing screen: the factory takes every
 * collaborator as a bound instance, the included module builds the player and store from them, and
 * the two inject methods fill the fields of a view or an activity. Because the component carries
 * the scope, each created component holds exactly one player and one store, shared by everything
 * injected from it.
 */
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
import com.zenvitec.buzzvideo.player.exo.ExoVideoPlayer
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import dagger.BindsInstance
import dagger.Component

@BuzzVideoScope
@Component(modules = [BuzzVideoModule::class])
interface BuzzVideoComponent {
    fun inject(buzzVideoView: BuzzVideoView)
    fun inject(videoLandingActivity: VideoLandingActivity)

    @Component.Factory
    interface Factory {
        // Each argument becomes a binding exactly as passed, with no module method behind it; the
        // overlay provider may be null, which providesStore treats as no extra middleware. Calling
        // create again yields a separate graph with its own player and store.
        fun create(
            @BindsInstance context: Context,
            @BindsInstance initialBuzzVideoAppState: BuzzVideoAppState,
            @BindsInstance requestRewardPostbackUsecase: RequestRewardPostbackUsecase,
            @BindsInstance requestClickAndFetchVideoItemUsecase: RequestClickAndFetchVideoItemUsecase,
            @BindsInstance requestEventUrlsUsecase: RequestEventUrlsUsecase,
            @BindsInstance landingBrowserUsecase: LandingBrowserUsecase,
            @BindsInstance customOverlayProvider: CustomOverlayProvider<BuzzVideoAppState>?,
            @BindsInstance videoClickChecker: VideoClickChecker,
            @BindsInstance videoAuthManager: VideoAuthManager,
            @BindsInstance adsViewProvider: ExoVideoPlayer.AdViewProvider,
            @BindsInstance videoLandingCaller: VideoLandingCaller<BuzzVideoAppState>,
            @BindsInstance videoEventListener: VideoEventListener,
            @BindsInstance videoRewardEventListener: VideoRewardEventListener,
        ): BuzzVideoComponent
    }
}
