/*
 * Hosts a video landing screen whose views are driven by a Redux-style store. onCreate reads an
 * int key from the intent, injects the player, store and caller from the dependency graph stored
 * under that key, and builds a TextureView plus four UI components inside videoRootView. Lifecycle
 * callbacks become store actions, and this activity and its listed components are subscribed to
 * the store only between onStart and onStop. Each new state sets the orientation and switches
 * between an inline layout (a 16:9 video above the web view) and a full-screen layout (the video
 * fills the parent and the web view is hidden). onDestroy releases the landing data and notifies
 * the caller, even if injection failed.
 */
package com.zenvitec.buzzvideo.landing

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import com.zenvitec.buzzvideo.R
import com.zenvitec.buzzvideo.components.UiComponent
import com.zenvitec.buzzvideo.components.finished.FinishedPanelComponent
import com.zenvitec.buzzvideo.components.overlay.OverlayComponent
import com.zenvitec.buzzvideo.components.surface.VideoSurfaceComponent
import com.zenvitec.buzzvideo.components.webview.WebViewComponent
import com.zenvitec.buzzvideo.di.BuzzVideoComponent
import com.zenvitec.buzzvideo.di.Injections
import com.zenvitec.buzzvideo.model.OverlayDisplayType
import com.zenvitec.buzzvideo.player.VideoPlayer
import com.zenvitec.buzzvideo.redux.BuzzVideoAppState
import com.zenvitec.buzzvideo.redux.LandingAction
import com.zenvitec.buzzvideo.redux.ScreenAction
import com.zenvitec.buzzvideo.redux.Store
import com.zenvitec.buzzvideo.redux.StoreSubscriber
import com.zenvitec.buzzvideo.redux.UpdateVisibilityAction
import com.zenvitec.buzzvideo.redux.VideoAction
import com.zenvitec.lib.BuzzLog
import javax.inject.Inject

class VideoLandingActivity : AppCompatActivity(), StoreSubscriber<BuzzVideoAppState> {

    companion object {
        /**
         * Intent extra that carries the Int key into Injections.landingDataMap. If the extra is
         * missing, the key is -1.
         */
        const val EXTRA_LANDING_KEY = "EXTRA_LANDING_KEY"
    }

    private lateinit var buzzVideoComponent: BuzzVideoComponent
    private lateinit var textureView: TextureView
    private lateinit var videoSurfaceComponent: VideoSurfaceComponent<BuzzVideoAppState>
    private lateinit var finishedPanelComponent: FinishedPanelComponent<BuzzVideoAppState>
    private lateinit var overlayComponent: OverlayComponent<BuzzVideoAppState>
    private lateinit var webViewComponent: WebViewComponent<BuzzVideoAppState>
    private lateinit var videoRootView: ConstraintLayout
    /**
     * Only the surface, finished panel and overlay components are added here, so these three are
     * the only ones that get registerStore and releaseStore in onStart and onStop.
     */
    private val uiComponents: MutableList<UiComponent> = mutableListOf()

    /**
     * Stays -1 until onCreate reads the intent. It is passed to releaseLandingData in onDestroy
     * even when injection failed.
     */
    private var landingKey = -1

    /**
     * This field and the two below are set only by buzzVideoComponent.inject(this). They stay
     * uninitialized if injection throws.
     */
    @Inject
    lateinit var player: VideoPlayer

    @Inject
    lateinit var store: Store<BuzzVideoAppState>

    @Inject
    lateinit var videoLandingCaller: VideoLandingCaller<BuzzVideoAppState>

    /**
     * Must run before setContentView, because Android rejects requestWindowFeature once content
     * has been added.
     */
    private fun setupWindow() {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
        )

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // On KitKat and later, the sticky immersive flag lets the navigation bar appear briefly on
        // a swipe and then hide again. Older versions can only hide the bar until the next touch.
        val uiOptions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            } else {
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        val decorView = window.decorView
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * A missing map entry becomes a NullPointerException that carries the key and the map
     * contents. onCreate catches it and closes the screen.
     */
    private fun injectDependencies(landingKey: Int) {
        val landingData = Injections.landingDataMap[landingKey]
            ?: throw NullPointerException(
                "Landing data is null. landing key = $landingKey, data: ${Injections.landingDataMap}",
            )

        buzzVideoComponent = landingData.buzzVideoComponent
        buzzVideoComponent.inject(this)
    }

    /**
     * All components share the same container. The order of the add calls sets the order in which
     * the components register with the store.
     */
    private fun createComponents(container: ViewGroup) {
        videoSurfaceComponent = VideoSurfaceComponent(container, textureView, store)
        uiComponents.add(videoSurfaceComponent)
        finishedPanelComponent = FinishedPanelComponent(container, store)
        uiComponents.add(finishedPanelComponent)
        overlayComponent = OverlayComponent(container, store)
        uiComponents.add(overlayComponent)
        webViewComponent = WebViewComponent(container, store)
    }

    /**
     * Inline layout. The video is pinned to the top at full width, and its height comes from the
     * ratio. Overlay and finished panel are stretched over the video's bounds. The web view fills
     * the space from the video's bottom to the parent's bottom.
     */
    private fun applyInlineConstraints(rootViewContainer: ConstraintLayout) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(rootViewContainer)
        constraintSet.clear(videoSurfaceComponent.containerId)
        constraintSet.connect(videoSurfaceComponent.containerId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(videoSurfaceComponent.containerId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(videoSurfaceComponent.containerId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.constrainWidth(videoSurfaceComponent.containerId, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(videoSurfaceComponent.containerId, ConstraintSet.MATCH_CONSTRAINT)
        // The "H" side means the height is derived from the width. For example, a 1080 px wide
        // container gives 1080 * 9 / 16 = 607.5 px of height.
        constraintSet.setDimensionRatio(videoSurfaceComponent.containerId, "H, 16:9")

        constraintSet.connect(overlayComponent.containerId, ConstraintSet.TOP, videoSurfaceComponent.containerId, ConstraintSet.TOP)
        constraintSet.connect(overlayComponent.containerId, ConstraintSet.START, videoSurfaceComponent.containerId, ConstraintSet.START)
        constraintSet.connect(overlayComponent.containerId, ConstraintSet.END, videoSurfaceComponent.containerId, ConstraintSet.END)
        constraintSet.connect(overlayComponent.containerId, ConstraintSet.BOTTOM, videoSurfaceComponent.containerId, ConstraintSet.BOTTOM)
        // With top and bottom tied to the video and a MATCH_CONSTRAINT height, the overlay covers
        // exactly the video area.
        constraintSet.constrainHeight(overlayComponent.containerId, ConstraintSet.MATCH_CONSTRAINT)

        constraintSet.connect(finishedPanelComponent.containerId, ConstraintSet.TOP, videoSurfaceComponent.containerId, ConstraintSet.TOP)
        constraintSet.connect(finishedPanelComponent.containerId, ConstraintSet.START, videoSurfaceComponent.containerId, ConstraintSet.START)
        constraintSet.connect(finishedPanelComponent.containerId, ConstraintSet.END, videoSurfaceComponent.containerId, ConstraintSet.END)
        constraintSet.connect(finishedPanelComponent.containerId, ConstraintSet.BOTTOM, videoSurfaceComponent.containerId, ConstraintSet.BOTTOM)
        constraintSet.constrainHeight(finishedPanelComponent.containerId, ConstraintSet.MATCH_CONSTRAINT)

        // Clearing first drops any web view constraints left by the XML or by a previous
        // full-screen pass before the new edges are connected.
        constraintSet.clear(webViewComponent.containerId)
        constraintSet.connect(webViewComponent.containerId, ConstraintSet.TOP, videoSurfaceComponent.containerId, ConstraintSet.BOTTOM)
        constraintSet.connect(webViewComponent.containerId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(webViewComponent.containerId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(webViewComponent.containerId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.constrainHeight(webViewComponent.containerId, ConstraintSet.MATCH_CONSTRAINT)

        webViewComponent.show()
        constraintSet.applyTo(rootViewContainer)
    }

    /**
     * Full-screen layout. The video is tied to all four parent edges and no dimension ratio is set
     * again. Overlay and finished panel follow the video as in the inline case.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private fun applyFullscreenConstraints(rootViewContainer: ConstraintLayout) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(rootViewContainer)
        constraintSet.clear(videoSurfaceComponent.containerId)
        constraintSet.connect(videoSurfaceComponent.containerId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(videoSurfaceComponent.containerId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(videoSurfaceComponent.containerId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.connect(videoSurfaceComponent.containerId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

        constraintSet.connect(overlayComponent.containerId, ConstraintSet.TOP, videoSurfaceComponent.containerId, ConstraintSet.TOP)
        constraintSet.connect(overlayComponent.containerId, ConstraintSet.START, videoSurfaceComponent.containerId, ConstraintSet.START)
        constraintSet.connect(overlayComponent.containerId, ConstraintSet.END, videoSurfaceComponent.containerId, ConstraintSet.END)
        constraintSet.connect(overlayComponent.containerId, ConstraintSet.BOTTOM, videoSurfaceComponent.containerId, ConstraintSet.BOTTOM)
        constraintSet.constrainHeight(overlayComponent.containerId, ConstraintSet.MATCH_CONSTRAINT)

        constraintSet.connect(finishedPanelComponent.containerId, ConstraintSet.TOP, videoSurfaceComponent.containerId, ConstraintSet.TOP)
        constraintSet.connect(finishedPanelComponent.containerId, ConstraintSet.START, videoSurfaceComponent.containerId, ConstraintSet.START)
        constraintSet.connect(finishedPanelComponent.containerId, ConstraintSet.END, videoSurfaceComponent.containerId, ConstraintSet.END)
        constraintSet.connect(finishedPanelComponent.containerId, ConstraintSet.BOTTOM, videoSurfaceComponent.containerId, ConstraintSet.BOTTOM)
        constraintSet.constrainHeight(finishedPanelComponent.containerId, ConstraintSet.MATCH_CONSTRAINT)

        // The web view's constraints are removed and the view is hidden, so only the video stack
        // stays visible.
        constraintSet.clear(webViewComponent.containerId)
        webViewComponent.hide()
        constraintSet.applyTo(rootViewContainer)
    }

    /**
     * super is not called. Whether the screen closes depends on how the store handles
     * ClickBackBtn, which is given this activity.
     */
    override fun onBackPressed() {
        store.dispatch(ScreenAction.ClickBackBtn(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window flags and the no-title feature are in place
        // before any content is attached.
        setupWindow()

        super.onCreate(savedInstanceState)

        landingKey = intent.getIntExtra(EXTRA_LANDING_KEY, -1)

        // Any Throwable from injection is logged and ends the activity. After finish() inside
        // onCreate, Android skips onStart, onResume, onPause and onStop and goes straight to
        // onDestroy.
        try {
            injectDependencies(landingKey)
        } catch (t: Throwable) {
            BuzzLog.e("VideoLandingActivity", "Dependency injection is failed", t)
            finish()
            return
        }

        // Created in code with a generated id instead of being inflated. The same instance goes to
        // VideoSurfaceComponent and to the store through SetVideoView.
        textureView =
            TextureView(this).apply {
                id = ViewCompat.generateViewId()
            }

        setContentView(R.layout.activity_video_landing)

        val rootView = findViewById<LinearLayout>(R.id.rootView)
        videoRootView = findViewById(R.id.videoRootView)

        createComponents(videoRootView)
        // These actions are dispatched before onStart subscribes this activity and the components
        // to the store.
        store.dispatch(LandingAction.VideoOverlayCreated)
        store.dispatch(VideoAction.SetVideoView(textureView))
    }

    /**
     * Runs even after a failed injection. In that case landingKey may be -1 and the lateinit
     * fields may be unset, which the isInitialized checks cover.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Injection may have failed in onCreate, leaving these uninitialized.
        if (::store.isInitialized) {
            store.dispatch(LandingAction.VideoOverlayDestroyed)
        }
        Injections.releaseLandingData(landingKey)
        if (::videoLandingCaller.isInitialized) {
            videoLandingCaller.onLandingFinish()
        }
    }

    /**
     * Visibility is cleared before playback is paused, and the web view is paused last.
     */
    override fun onPause() {
        super.onPause()
        store.dispatch(UpdateVisibilityAction(false))
        store.dispatch(VideoAction.Pause)
        webViewComponent.pause()
    }

    /**
     * Mirrors onPause: visibility is set first, then auto play is requested and the web view
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        store.dispatch(UpdateVisibilityAction(true))
        store.dispatch(VideoAction.AutoPlay)
        webViewComponent.resume()
    }

    /**
     * Subscribing here and unsubscribing in onStop means state changes reach this activity and its
     * components only while the activity is started.
     */
    override fun onStart() {
        super.onStart()
        store.subscribe(this)

        for (component in uiComponents) {
            component.registerStore()
        }
    }

    override fun onStop() {
        super.onStop()
        store.unsubscribe(this)

        for (component in uiComponents) {
            component.releaseStore()
        }
    }

    /**
     * Runs on every emitted state, so the orientation and the constraints are applied again even
     * when nothing has changed. For LandscapeInPortrait with isExpanded false, the result is
     * portrait orientation with the inline 16:9 layout. With isExpanded true, it is landscape with
     * the full-screen layout. Other display types leave the layout unchanged.
     */
    override fun newState(state: BuzzVideoAppState) {
        when (state.buzzVideoState.campaignState.overlayDisplayType) {
            OverlayDisplayType.PortraitFullscreen -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                applyFullscreenConstraints(videoRootView)
            }
            OverlayDisplayType.LandscapeFullscreen -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                applyFullscreenConstraints(videoRootView)
            }
            OverlayDisplayType.LandscapeInPortrait -> {
                // This reads the store's current state rather than the state parameter.
                val fullscreenState = store.state.buzzVideoState.fullscreenState

                if (fullscreenState.isExpanded) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    applyFullscreenConstraints(videoRootView)
                } else {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    applyInlineConstraints(videoRootView)
                }
            }
            else -> {}
        }
    }
}
