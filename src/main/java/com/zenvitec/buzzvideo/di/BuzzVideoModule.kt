/*
 * Builds the shared video player and the Redux-style store that drives it. Middleware classes are
 * gathered into a set through the nested bind module, copied into a list with the optional overlay
 * middleware appended, and handed to the store together with the reducer and the initial state.
 * Player events then flow back into that same store on the main thread, so player output and
 * middleware side effects meet in one dispatch path.
 */
package com.zenvitec.buzzvideo.di

import android.content.Context
import com.zenvitec.buzzvideo.CustomOverlayProvider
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
import com.zenvitec.buzzvideo.reducers.BuzzVideoAppReducer
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.Middleware
import com.zenvitec.buzzvideo.redux.Store
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Including the bind module is what fills the middleware set that providesStore receives.
 */
@Module(includes = [BuzzVideoModule.MiddlewareBindModule::class])
object BuzzVideoModule {

    /**
     * Scoped, so the store's player and any other consumer of VideoPlayer in this component get
     * the same ExoVideoPlayer instance.
     */
    @BuzzVideoScope
    @Provides
    fun providesPlayer(
        context: Context,
        adsViewProvider: ExoVideoPlayer.AdViewProvider,
    ): VideoPlayer =
        ExoVideoPlayer(context, adViewProvider = adsViewProvider)

    @BuzzVideoScope
    @Provides
    fun providesStore(
        player: VideoPlayer,
        middlewareSet: @JvmSuppressWildcards Set<Middleware<BuzzVideoAppState>>,
        initialBuzzVideoAppState: BuzzVideoAppState,
        customOverlayProvider: CustomOverlayProvider<BuzzVideoAppState>?,
    ): Store<BuzzVideoAppState> {
        // The overlay middleware, if any, always goes after every set member; with a null provider
        // or a null middleware, the list holds only the set's contents.
        val store = Store(
            BuzzVideoAppReducer(),
            // Appends the custom overlay's middleware when one is provided.
            middlewareSet.toMutableList().apply { customOverlayProvider?.provideMiddleware()?.let { add(it) } },
            initialBuzzVideoAppState
        )

        // Subscribing here ties the player to the store at creation time; each event is dispatched
        // on the main thread, and any stream error goes to ErrorLogger instead of going unhandled.
        player.getPlayerEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(StoreDispatcher(store), ErrorLogger)
        return store
    }

    /**
     * Log tag shared with ErrorLogger.
     */
    const val TAG = "BuzzVideoModule"

    @Module
    abstract class MiddlewareBindModule {

        @Binds
        @IntoSet
        abstract fun bindsAudioFocusMiddleware(audioFocusMiddleware: AudioFocusMiddleware<BuzzVideoAppState>): Middleware<BuzzVideoAppState>

        @Binds
        @IntoSet
        abstract fun bindsBackMiddleware(backMiddleware: BackMiddleware<BuzzVideoAppState>): Middleware<BuzzVideoAppState>

        @Binds
        @IntoSet
        abstract fun bindsBenefitControllerMiddleware(benefitControllerMiddleware: BenefitControllerMiddleware): Middleware<BuzzVideoAppState>

        @Binds
        @IntoSet
        abstract fun bindsCallingStateMiddleware(callingStateMiddleware: CallingStateMiddleware<BuzzVideoAppState>): Middleware<BuzzVideoAppState>

        @Binds
        @IntoSet
        abstract fun bindsErrorHandlerMiddleware(errorHandlerMiddleware: ErrorHandlerMiddleware<BuzzVideoAppState>): Middleware<BuzzVideoAppState>

        @Binds
        @IntoSet
        abstract fun bindsLandingFullscreenMiddleware(landingFullscreenMiddleware: LandingFullscreenMiddleware): Middleware<BuzzVideoAppState>

        @Binds
        @IntoSet
        abstract fun bindsEventCallbackMiddleware(eventCallbackMiddleware: EventCallbackMiddleware<BuzzVideoAppState>): Middleware<BuzzVideoAppState>

        @Binds
        @IntoSet
        abstract fun bindsPlayerMiddleware(playerMiddleware: PlayerMiddleware<BuzzVideoAppState>): Middleware<BuzzVideoAppState>

        @Binds
        @IntoSet
        abstract fun bindsRewardMiddleware(rewardMiddleware: RewardMiddleware<BuzzVideoAppState>): Middleware<BuzzVideoAppState>

        @Binds
        @IntoSet
        abstract fun bindsTrackerMiddleware(trackerMiddleware: TrackerMiddleware<BuzzVideoAppState>): Middleware<BuzzVideoAppState>

        @Binds
        @IntoSet
        abstract fun bindsVideoLoaderMiddleware(videoLoaderMiddleware: VideoLoaderMiddleware<BuzzVideoAppState>): Middleware<BuzzVideoAppState>
    }
}
