/*
 * Hosts a video ad player inside a ConstraintLayout and drives it only by dispatching actions to a
 * redux-style Store. Construction builds a Dagger graph from the constructor arguments plus this
 * view, injects the store, player and autoplay checker, creates the surface, finished-panel and
 * overlay components, and pins each to the parent edges. Attaching subscribes the view and
 * components to the store, initializes the video and starts the calling-state checker, and
 * detaching undoes these. Several public calls are skipped while the state says the video is
 * landed to the overlay. The landing callbacks hand the video off to a landing activity and take
 * it back afterwards.
 */
package com.zenvitec.buzzvideo

import android.content.Context
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.ViewCompat
import com.zenvitec.buzzvideo.auth.DefaultVideoAuthManager
import com.zenvitec.buzzvideo.auth.VideoAuthManager
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.components.finished.FinishedPanelComponent
import com.zenvitec.buzzvideo.components.overlay.OverlayComponent
import com.zenvitec.buzzvideo.components.surface.VideoSurfaceComponent
import com.zenvitec.buzzvideo.di.BuzzVideoComponent
import com.zenvitec.buzzvideo.di.DaggerBuzzVideoComponent
import com.zenvitec.buzzvideo.domain.LandingBrowserUsecase
import com.zenvitec.buzzvideo.domain.RequestClickAndFetchVideoItemUsecase
import com.zenvitec.buzzvideo.domain.RequestEventUrlsUsecase
import com.zenvitec.buzzvideo.domain.RequestRewardPostbackUsecase
import com.zenvitec.buzzvideo.landing.LandingData
import com.zenvitec.buzzvideo.landing.LandingManager
import com.zenvitec.buzzvideo.landing.VideoLandingCaller
import com.zenvitec.buzzvideo.model.VideoUiConfig
import com.zenvitec.buzzvideo.player.VideoPlayer
import com.zenvitec.buzzvideo.player.exo.ExoVideoPlayer
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.BuzzVideoState
import com.zenvitec.buzzvideo.redux.CallingStateAction
import com.zenvitec.buzzvideo.redux.CampaignAction
import com.zenvitec.buzzvideo.redux.ConfigAction
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.StateAction
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.StoreSubscriber
import com.zenvitec.buzzvideo.redux.UiResourceAction
import com.zenvitec.buzzvideo.redux.UpdateVisibilityAction
import com.zenvitec.buzzvideo.redux.VideoAction
import com.zenvitec.buzzvideo.util.AutoPlayChecker
import com.zenvitec.lib.BuzzLog
import javax.inject.Inject

/**
 * Implements the provider interfaces itself, so the Dagger graph and the listener wrappers can
 * call back into this view.
 */
public class BuzzVideoView(context: Context, private val initialBuzzVideoAppState: BuzzVideoAppState,
                           private val requestRewardPostbackUsecase: RequestRewardPostbackUsecase,
                           private val requestClickAndFetchVideoItemUsecase: RequestClickAndFetchVideoItemUsecase,
                           private val requestEventUrlsUsecase: RequestEventUrlsUsecase,
                           private val landingBrowserUsecase: LandingBrowserUsecase,
                           private val customOverlayProvider: CustomOverlayProvider<BuzzVideoAppState>?,
                           private val videoClickChecker: VideoClickChecker,
                           private val videoAuthManager: VideoAuthManager = DefaultVideoAuthManager()) : ConstraintLayout(context), StoreSubscriber<BuzzVideoAppState>, VideoLandingCaller<BuzzVideoAppState>, ExoVideoPlayer.AdViewProvider, VideoEventListenerWrapper.Provider, VideoRewardEventListenerWrapper.Provider {
    /**
     * The Dagger graph receives the application context, while the components and the autoplay
     * check use the view's own context.
     */
    private val applicationContext: Context = context.applicationContext
    /**
     * Filled in creation order: surface, finished panel, then overlay. Attach and detach walk this
     * list to register and release each component's store subscription.
     */
    private val components: MutableList<UiComponent> = ArrayList()
    private lateinit var videoSurfaceComponent: VideoSurfaceComponent<BuzzVideoAppState>
    private lateinit var overlayComponent: UiComponent
    private lateinit var finishedPanelComponent: FinishedPanelComponent<BuzzVideoAppState>
    /**
     * The same TextureView is handed to the player on attach and again after landing, so it is
     * created once with a generated id.
     */
    private val videoTextureView: TextureView = TextureView(context).apply {
        id = ViewCompat.generateViewId()
    }
    /**
     * Both wrappers get this view as their Provider, and the provider methods return the public
     * listener fields. A listener assigned after construction is therefore still reachable.
     */
    private val videoEventListenerWrapper: VideoEventListener = VideoEventListenerWrapper(this)
    private val videoRewardEventListenerWrapper: VideoRewardEventListener = VideoRewardEventListenerWrapper(this)
    private val buzzVideoComponent: BuzzVideoComponent
    /**
     * Set by buzzVideoComponent.inject in init, so it is ready before any component or lifecycle
     * method reads it.
     */
    @Inject
    lateinit var autoPlayChecker: AutoPlayChecker
    /**
     * May stay null; providesVideoEventListener then returns null.
     */
    public var videoEventListener: VideoEventListener? = null
    public var videoRewardEventListener: VideoRewardEventListener? = null
    @Inject
    lateinit var store: Store<BuzzVideoAppState>
    @Inject
    lateinit var player: VideoPlayer

    /**
     * Computed from hashCode on every read, so one view instance yields the same request code each
     * time it starts a landing.
     */
    private val landingRequestCode: Int
        get() = hashCode()

    init {
        // Injection must run before createComponents, because the components need the store.
        // applyConstraints must run after it, because it reads the containerId of each lateinit
        // component.
        buzzVideoComponent = DaggerBuzzVideoComponent.factory().create(
                applicationContext, initialBuzzVideoAppState, requestRewardPostbackUsecase,
                requestClickAndFetchVideoItemUsecase, requestEventUrlsUsecase, landingBrowserUsecase,
                customOverlayProvider, videoClickChecker, videoAuthManager,
                this, this,
                videoEventListenerWrapper, videoRewardEventListenerWrapper)
        buzzVideoComponent.inject(this)
        createComponents(this)
        applyConstraints(this)
    }

    private fun createComponents(container: ViewGroup) {
        /*
            How to add components:
            1. Create the component
            2. Add it to container
            3. Add it to `components` list
            4. Apply constraints in the `applyConstraints` function
         */

        // 1. Create the VideoSurfaceComponent
        videoSurfaceComponent = VideoSurfaceComponent(container, videoTextureView, store)

        // 2. Add it to container
        // 3. Add it to `components` list
        components.add(videoSurfaceComponent)

        // 1. Create the FinishedPanelComponent
        finishedPanelComponent = FinishedPanelComponent(container, store)

        // 2. Add it to container
        // 3. Add it to `components` list
        components.add(finishedPanelComponent)

        // 1. Create the OverlayComponent
        val customOverlay = customOverlayProvider?.provideComponent(container, store)
        // The default OverlayComponent is used when there is no provider or the provider returns
        // null. Either way, exactly one overlay is added as the third component.
        if (customOverlay != null) {
            overlayComponent = customOverlay
            components.add(overlayComponent)
        } else {
            overlayComponent = OverlayComponent(container, store)
            components.add(overlayComponent)
        }
    }

    /**
     * Cloning first keeps the constraints the children already have. Each component is then
     * connected to all four parent edges, so all three fill the view and overlap.
     */
    private fun applyConstraints(rootViewContainer: ConstraintLayout) {
        val parentContainer = ConstraintSet()
        parentContainer.clone(rootViewContainer)
        parentContainer.connect(videoSurfaceComponent.containerId, TOP, PARENT_ID, TOP)
        parentContainer.connect(videoSurfaceComponent.containerId, BOTTOM, PARENT_ID, BOTTOM)
        parentContainer.connect(videoSurfaceComponent.containerId, START, PARENT_ID, START)
        parentContainer.connect(videoSurfaceComponent.containerId, END, PARENT_ID, END)
        parentContainer.connect(overlayComponent.containerId, TOP, PARENT_ID, TOP)
        parentContainer.connect(overlayComponent.containerId, BOTTOM, PARENT_ID, BOTTOM)
        parentContainer.connect(overlayComponent.containerId, START, PARENT_ID, START)
        parentContainer.connect(overlayComponent.containerId, END, PARENT_ID, END)
        parentContainer.connect(finishedPanelComponent.containerId, TOP, PARENT_ID, TOP)
        parentContainer.connect(finishedPanelComponent.containerId, START, PARENT_ID, START)
        parentContainer.connect(finishedPanelComponent.containerId, END, PARENT_ID, END)
        parentContainer.connect(finishedPanelComponent.containerId, BOTTOM, PARENT_ID, BOTTOM)
        parentContainer.applyTo(rootViewContainer)
    }

    private fun initializeVideo() {
        // Order matters: init the player, load the VAST tag held in campaign state, and push the
        // stored volume back as SetVolume. Only then attach the texture view as the output
        // surface.
        store.dispatch(VideoAction.Init)
        store.dispatch(VideoAction.LoadFromTag(store.state.buzzVideoState.campaignState.vastTag))
        val volume = store.state.buzzVideoState.videoState.volume
        store.dispatch(VideoAction.SetVolume(volume))
        store.dispatch(VideoAction.SetVideoView(videoTextureView))
    }

    private fun releaseVideo() {
        store.dispatch(VideoAction.Release)
    }

    /**
     * Plays video if conditions to autoplay are satisfied.
     *
     * Does not play video while being landed to the video overlay.
     *
     * @return true if autoPlay is available, false otherwise
     */
    public fun autoPlayVideoIfNotLanded(): Boolean {
        // While landed to the overlay, autoplay is refused without consulting the checker, and
        // false is returned.
        if (store.state.buzzVideoState.landingState.isLandedToVideoOverlay) {
            return false
        }

        val autoPlayType = store.state.buzzVideoState.configState.autoPlayType
        val autoPlayEnabled = store.state.buzzVideoState.configState.autoPlayEnabled
        val isParticipated = store.state.buzzVideoState.campaignState.isParticipated
        val isStartedAndFinished = store.state.buzzVideoState.videoState.isFinished
        val isVisible = store.state.buzzVideoState.visible
        // The checker decides from the context, the autoplay config, participation, the finished
        // flag and visibility. AutoPlay is dispatched only when it returns true, and the same
        // result is returned to the caller.
        val isAvailable = autoPlayChecker.isAutoPlayAvailable(context, autoPlayEnabled, autoPlayType, isParticipated, isStartedAndFinished, isVisible)
        if (isAvailable) {
            store.dispatch(VideoAction.AutoPlay)
        }
        return isAvailable
    }

    override fun getAdViewGroup(): ViewGroup {
        // The cast requires the view to have a parent, so this is only usable while the view is in
        // a hierarchy.
        return parent as ViewGroup
    }

    override fun getAdOverlayViews(): Array<View> {
        // No overlay views are reported to the player.
        return arrayOf()
    }

    public fun isVideoFinished(): Boolean {
        return store.state.buzzVideoState.videoState.isFinished
    }

    public fun isVideoPaused(): Boolean {
        // Paused means started, not playing and not finished. For example, started=true,
        // playing=false, finished=false gives true, while a finished video is neither paused nor
        // playing.
        return !store.state.buzzVideoState.videoState.isPlaying && store.state.buzzVideoState.videoState.isStarted && !store.state.buzzVideoState.videoState.isFinished
    }

    public fun isVideoPlaying(): Boolean {
        return store.state.buzzVideoState.videoState.isPlaying && store.state.buzzVideoState.videoState.isStarted && !store.state.buzzVideoState.videoState.isFinished
    }

    public fun landingToFullscreenVideo() {
        store.dispatch(ScreenAction.ClickFullscreenBtn)
    }

    /**
     * The view does not react to state itself; it subscribes so the store has it as a subscriber,
     * and the components handle rendering.
     */
    override fun newState(state: BuzzVideoAppState) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BuzzLog.d(TAG, "onAttachedToWindow() called.")

        // Register store
        store.subscribe(this)
        // The components register after the view, and they must be registered before
        // initializeVideo dispatches the first video actions.
        for (each in components) {
            each.registerStore()
        }

        initializeVideo()

        // Start checking calling state.
        store.dispatch(CallingStateAction.StartCallingStateChecker)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        BuzzLog.d(TAG, "onDetachedFromWindow() called.")

        // Stop checking calling state.
        store.dispatch(CallingStateAction.StopCallingStateChecker)
        releaseVideo()

        // Unregister store
        store.unsubscribe(this)
        for (each in components) {
            each.releaseStore()
        }
    }

    public override fun onLandingFinish() {
        // Reassign the video surface to this view after landing
        store.dispatch(VideoAction.SetVideoView(videoTextureView))
        store.dispatch(UpdateVisibilityAction(true))

        // Play video automatically if the autoplay conditions allow it
        store.dispatch(VideoAction.AutoPlay)
    }

    public override fun onLandingRequested() {
        // do nothing
    }

    public override fun onLandingStart() {
        // Set landing data and start the landing activity
        LandingManager.startLandingActivity(context, landingRequestCode, LandingData(buzzVideoComponent))
    }

    public fun pauseVideoIfNotLanded() {
        // While landed to the overlay, pause requests from the host are ignored so the landing
        // screen keeps control of playback.
        if (!store.state.buzzVideoState.landingState.isLandedToVideoOverlay) {
            store.dispatch(VideoAction.Pause)
        }
    }

    override fun providesVideoEventListener(): VideoEventListener? {
        return videoEventListener
    }

    override fun providesVideoRewardEventListener(): VideoRewardEventListener? {
        return videoRewardEventListener
    }

    /**
     * Stop comes first so the old video is halted before the state is replaced. The new VAST tag
     * and volume are then taken from the passed state rather than from the store.
     */
    public fun resetByState(updatedState: BuzzVideoState) {
        // stop player
        store.dispatch(VideoAction.Stop)

        // update to new state
        store.dispatch(StateAction.UpdateBuzzVideoState(updatedState))

        store.dispatch(VideoAction.LoadFromTag(updatedState.campaignState.vastTag))

        store.dispatch(VideoAction.SetVolume(updatedState.videoState.volume))
    }

    public fun updateAutoPlayEnabled(autoPlayEnabled: Boolean) {
        store.dispatch(ConfigAction.SetAutoPlayEnabled(autoPlayEnabled))
    }

    public fun updateCampaign(id: Long, isParticipated: Boolean,
                              clickBeacons: Collection<String>, extra: Map<String, String>,
                              payload: String, volume: Float, isFinishedState: Boolean) {
        // Each field is dispatched as its own action. Volume goes to the video state rather than
        // the campaign.
        store.dispatch(CampaignAction.SetId(id))
        store.dispatch(CampaignAction.SetIsParticipated(isParticipated))
        store.dispatch(CampaignAction.SetClickBeacons(clickBeacons))
        store.dispatch(CampaignAction.SetExtra(extra))
        store.dispatch(CampaignAction.SetPayload(payload))
        store.dispatch(VideoAction.SetVolume(volume))
        // Dispatching Finish marks an already-watched campaign as finished. This also makes
        // isVideoFinished true and blocks the paused and playing checks.
        if (isFinishedState) {
            // If video is already played to end, we can handle it as it is finished
            store.dispatch(VideoAction.Finish)
        }
    }

    public fun updateVideoUiConfig(videoUiConfig: VideoUiConfig) {
        store.dispatch(UiResourceAction.SetVideoUiConfig(videoUiConfig))
    }

    /**
     * Visibility changes are ignored while landed, so hiding the host view then does not alter the
     * state used by the autoplay check.
     */
    public fun updateVisibilityIfNotLanded(visible: Boolean) {
        if (!store.state.buzzVideoState.landingState.isLandedToVideoOverlay) {
            store.dispatch(UpdateVisibilityAction(visible))
        }
    }

    companion object {
        /**
         * Log tag used by the attach and detach debug messages.
         */
        const val TAG: String = "BuzzVideoView"
    }
}
