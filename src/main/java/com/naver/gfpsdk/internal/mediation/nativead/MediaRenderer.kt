/*
 * Renders a native ad's media area and drives video autoplay from how much of that view is on
 * screen. render sets the media view's background and, unless the resolved condition is
 * DisabledCondition, starts a visibility observer and follows an AdMuteView's status. Visibility
 * entries, autoplay behavior changes, status changes and audio-focus events all pass through
 * applyObservation into updateAutoPlay, which calls overridable hooks such as onPlayResumed,
 * onPauseRequested, restore and onVisibilityStateChanged. The atomic flags playRequested,
 * resumePending and audioFocusLost, together with statusActive and lastEntry, carry state between
 * these events. destroy is expected after render to stop observation and detach the listeners
 * render added.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import app.video.ads.AudioFocusManager
import com.naver.ads.util.Preconditions
import com.naver.ads.visibility.DefaultViewObserverEntry
import com.naver.ads.visibility.FulfilledCallback
import com.naver.ads.visibility.ViewObserver
import com.naver.ads.visibility.ViewObserver.Companion.observeFully
import com.naver.gfpsdk.AdType
import com.naver.gfpsdk.internal.AutoPlayConfig
import ad.omid.GfpNativeVideoOptions
import ad.omid.PlayerController
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

internal open class MediaRenderer(
    resolvedAd: NativeAdAssets,
    private val observationConditionProvider: ObservationConditionProvider = ResolvedObservationCondition.DisabledCondition
) : BaseRenderer<MediaRenderingOptions>(resolvedAd),
    GfpNativeVideoOptions.MutableAutoPlayBehaviorProvider.BehaviorChangeListener {

    /**
     * Turns a behavior provider and config into a condition provider: a mutable provider becomes a
     * DynamicAutoPlayCondition that is re-resolved on each read, while any other provider is
     * resolved once here.
     */
    constructor(
        resolvedAd: NativeAdAssets,
        autoPlayBehaviorProvider: GfpNativeVideoOptions.AutoPlayBehaviorProvider,
        autoPlayConfig: AutoPlayConfig
    ) : this(
        resolvedAd = resolvedAd,
        observationConditionProvider = resolveObservationCondition(
            autoPlayBehaviorProvider,
            autoPlayConfig
        )
    )

    /**
     * Media view from the last render; destroy removes its children and drops it.
     */
    private var container: ViewGroup? = null
    private var visibilityTracker: ViewObserver? = null

    /**
     * Held weakly so the renderer does not keep the mute view alive; used only to remove the
     * status listener in destroy.
     */
    private var hostRef: WeakReference<AdMuteView>? = null
    /**
     * True while the mute view's status is anything other than IDLE; while set, visibility entries
     * are stored but not applied.
     */
    var statusActive: Boolean = false
        private set

    /**
     * Latest visibility entry, replayed when status returns to idle, the behavior changes or audio
     * focus returns; starts as, and is reset to, an entry with no intersection.
     */
    private var lastEntry: DefaultViewObserverEntry =
        DefaultViewObserverEntry(null, 0.0, 0, false, false, false, false)

    /**
     * Set when playback has been requested but not yet resumed; consumed by compareAndSet in
     * updateAutoPlay so one request fires one hook.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val playRequested: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set when the view goes to background and a pause is requested; the next foreground pass
     * consumes it and calls restore.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    val resumePending: AtomicBoolean = AtomicBoolean(false)

    /**
     * Set on audio focus loss; it blocks a new play request while out of viewport and is cleared
     * whenever playback resumes or restores.
     */
    val audioFocusLost: AtomicBoolean = AtomicBoolean(false)

    /**
     * Restores playback after a background pause; updateAutoPlay passes playing = false when the
     * view is no longer in viewport.
     */
    protected open fun restore(playing: Boolean? = null) = Unit

    open val playerController: PlayerController?
        get() = null

    open val aspectRatio: Float
        get() = -1f

    protected open val blurBackground: Drawable?
        get() = null

    open fun createMediaView(context: Context): ViewGroup = NdaMediaView(context)

    protected open fun onAutoPlayBehaviorChanged(old: GfpNativeVideoOptions.AutoPlayBehavior, new: GfpNativeVideoOptions.AutoPlayBehavior) = Unit

    /**
     * A nullable getter that returns an [AudioFocusManager] instance for managing
     * audio focus.
     *
     * @return An [AudioFocusManager] object, or `null` if audio focus management is not supported.
     */
    protected open val audioFocusController: AudioFocusManager?
        get() = null

    protected fun disableAudioFocus() {
        audioFocusController?.disable()
    }

    /**
     * On loss, marks focus lost and reports detachment; when focus goes back to none after a loss,
     * re-requests play and replays lastEntry unless the status is active, so playback only resumes
     * if the view still meets the condition.
     */
    protected fun enableAudioFocus() {
        audioFocusController?.enable(object : AudioFocusManager.AudioFocusListener {
            override fun onAudioFocusLoss() {
                audioFocusLost.set(true)
                onVisibilityStateChanged(attached = false)
            }

            override fun onAudioFocusNone() {
                if (audioFocusLost.compareAndSet(true, false)) {
                    playRequested.set(true)
                    if (!statusActive) {
                        applyObservation(lastEntry)
                    }
                }
            }
        })
    }

    open val resolvedStatus: AdType
        get() = AdType.UNKNOWN

    /**
     * Re-resolved on every read, so with DynamicAutoPlayCondition the value can differ between two
     * reads in the same method.
     */
    private val observationCondition
        get() = observationConditionProvider.resolve()

    /**
     * paused event
     */
    protected open fun onPauseRequested() {}

    /**
     * resume event
     * */
    protected open fun onPlayResumed() {}

    /**
     * block autoplay, state changing when pausing
     * */
    protected open fun onVisibilityStateChanged(attached: Boolean) {}

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: NdaFullScreenAd.Callback2
    ) {
        super.render(context, renderingOptions, callback)

        // Only mutable behavior providers are listened to; destroy removes this same listener.
        if (observationConditionProvider is DynamicAutoPlayCondition) {
            observationConditionProvider.behavior.addListener(this)
        }

        val mediaView = renderingOptions.mediaView.also {
            container = it
        }

        (mediaView as? NdaDrawableHolder)?.clear()
        // BLUR falls back to black when there is no blur drawable, and the drawable is applied
        // only when the view is an NdaDrawableHolder, which was cleared just above.
        when (renderingOptions.mediaBackgroundType) {
            MediaRenderingOptions.MediaBackgroundType.BLACK -> {
                mediaView.setBackgroundColor(Color.BLACK)
            }

            MediaRenderingOptions.MediaBackgroundType.BLUR -> {
                blurBackground.let { drawable ->
                    if (drawable == null) mediaView.setBackgroundColor(Color.BLACK) else {
                        (mediaView as? NdaDrawableHolder)?.setDrawable(drawable)
                    }
                }
            }

            MediaRenderingOptions.MediaBackgroundType.NONE -> {
                mediaView.setBackgroundColor(Color.TRANSPARENT)
            }
        }

        // With DisabledCondition nothing is observed and no mute-view listener is attached.
        if (observationCondition != ResolvedObservationCondition.DisabledCondition) {
            observeVisibility(mediaView)
            renderingOptions.adMuteView?.let {
                // Applies the mute view's current status at once so statusActive is right before
                // the first visibility entry arrives.
                updateStatus(it.status)
                it.addStatusChangeCallback(visibilityListener)
                hostRef = WeakReference(it)
            }
        }
    }

    private fun observeVisibility(view: View) {
        // Each entry is applied only while status is idle, but is always stored as lastEntry for
        // later replay.
        val listener = FulfilledCallback<DefaultViewObserverEntry> { _, newEntry ->
            if (!statusActive)
                applyObservation(newEntry)
            lastEntry = newEntry
        }

        // observeFully can return null, hence the safe call; the result is kept so
        // releaseVisibilityTracker can stop it.
        visibilityTracker = view.observeFully(listener).apply {
            this?.onBackgroundChange()
        }
    }

    /**
     * Called when the auto-play behavior changes.
     */
    final override fun onBehaviorChanged(old: GfpNativeVideoOptions.AutoPlayBehavior, new: GfpNativeVideoOptions.AutoPlayBehavior) {
        // Runs the subclass hook first, then replays lastEntry under the new condition unless
        // status is active.
        onAutoPlayBehaviorChanged(old, new)

        if (!statusActive)
            applyObservation(lastEntry)
    }

    protected open fun updateAutoPlay(inViewport: Boolean, inBackground: Boolean, attached: Boolean) {
        // Throws on DisabledCondition; applyObservation checks this before calling.
        Preconditions.checkState(observationCondition != ResolvedObservationCondition.DisabledCondition)

        when(observationCondition){
            // With PausedCondition autoplay never starts; only detachment is reported.
            ResolvedObservationCondition.PausedCondition -> {
                if (!attached) {
                    onVisibilityStateChanged(attached = attached)
                }
            }
            else -> {
                when {
                    inViewport -> {
                        // A pending resume from background wins over a play request; both paths
                        // clear audioFocusLost.
                        if (resumePending.compareAndSet(true, false)) {
                            audioFocusLost.set(false)
                            restore()
                        } else if (playRequested.compareAndSet(true, false)) {
                            audioFocusLost.set(false)
                            onPlayResumed()
                        }
                    }
                    inBackground -> {
                        // compareAndSet(false, true) makes repeated background entries call
                        // onPauseRequested only once until a resume consumes the flag.
                        if (resumePending.compareAndSet(false, true)) {
                            onPauseRequested()
                        }
                    }
                    else -> {
                        // Out of viewport in foreground: a pending resume restores with playing =
                        // false; otherwise the first pass without lost focus sets playRequested
                        // and reports attached = true, and later passes report only detachment.
                        if (resumePending.compareAndSet(true, false)) {
                            audioFocusLost.set(false)
                            restore(playing = false)
                        } else {
                            if (!audioFocusLost.get() && playRequested.compareAndSet(false, true)) {
                                onVisibilityStateChanged(attached = true)
                            } else {
                                if (!attached) {
                                    onVisibilityStateChanged(attached = attached)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun applyObservation(entry: DefaultViewObserverEntry) {
        // Scaled to percent, so ratio 0.6 becomes 60.0 and passes Percentage(50) since 60.0 >= 50.
        val intersectingRatio = entry.intersectingRatio * 100
        val horizontalCenter = entry.isFullyIntersectingCenterHorizontal
        val verticalLineCenter = entry.isFullyIntersectingCenterVertical

        // AlwaysCondition needs both center lines, VisibleCondition the horizontal one,
        // QualifiedCondition the vertical one; PausedCondition and DisabledCondition give false.
        val conditionValue = when (observationCondition) {
            is ResolvedObservationCondition.AlwaysCondition -> horizontalCenter && verticalLineCenter
            is ResolvedObservationCondition.Percentage -> intersectingRatio >= (observationCondition as ResolvedObservationCondition.Percentage).percent
            is ResolvedObservationCondition.VisibleCondition -> horizontalCenter
            is ResolvedObservationCondition.QualifiedCondition -> verticalLineCenter
            else -> false
        }

        val inBackground = entry.inBackground
        // Any intersection at all counts as attached.
        val attached = entry.hasIntersection()

        if (observationCondition != ResolvedObservationCondition.DisabledCondition) {
            updateAutoPlay(conditionValue, inBackground, attached)
        }
    }

    /**
     * Kept as one instance so destroy can remove the exact listener render added.
     */
    private val visibilityListener = AdMuteView.StatusChangeListener { status -> updateStatus(status) }

    private fun updateStatus(status: MediaStatus) {
        // Active status forces an all-false pass through updateAutoPlay.
        val active = status != MediaStatus.IDLE
        statusActive = active

        if (active) {
            updateAutoPlay(inViewport = false, inBackground = false, attached = false)
        } else {
            // Back to idle: replay lastEntry when the condition allows autoplay; under
            // PausedCondition the play request is dropped instead.
            if (observationCondition != ResolvedObservationCondition.PausedCondition && observationCondition != ResolvedObservationCondition.DisabledCondition) {
                applyObservation(lastEntry)
            } else {
                playRequested.set(false)
            }
        }
    }

    /**
     * Order matters: the observer stops first so no new entries arrive, state and listeners are
     * cleared, then the empty entry gives subclasses a final not-intersecting pass; a
     * still-pending resume becomes a play request for a later render.
     */
    override fun destroy() {
        super.destroy()

        releaseVisibilityTracker()

        lastEntry = DefaultViewObserverEntry(null, 0.0, 0, false, false, false, false)
        statusActive = false

        hostRef?.get()?.removeStatusChangeCallback(visibilityListener)
        hostRef = null

        container?.removeAllViews()
        container = null

        applyObservation(lastEntry)

        if (resumePending.compareAndSet(true, false)) {
            playRequested.set(true)
        }
        disableAudioFocus()

        (observationConditionProvider as? DynamicAutoPlayCondition)?.behavior?.removeListener(this)
    }

    private fun releaseVisibilityTracker() {
        visibilityTracker?.stop()
        visibilityTracker = null
    }

    /**
     * resolve is called on every read of observationCondition.
     */
    internal interface ObservationConditionProvider {
        fun resolve(): ResolvedObservationCondition
    }

    /**
     * Each fixed condition resolves to itself, so it can serve directly as a provider.
     */
    internal sealed interface ResolvedObservationCondition : ObservationConditionProvider {
        override fun resolve(): ResolvedObservationCondition

        object AlwaysCondition : ResolvedObservationCondition {
            override fun resolve() = this
        }

        /**
         * percent is compared, inclusively, against the intersecting ratio times 100.
         */
        class Percentage(val percent: Int) : ResolvedObservationCondition {
            override fun resolve() = this
        }

        object VisibleCondition : ResolvedObservationCondition {
            override fun resolve() = this
        }

        object QualifiedCondition : ResolvedObservationCondition {
            override fun resolve() = this
        }

        object DisabledCondition : ResolvedObservationCondition {
            override fun resolve() = this
        }

        object PausedCondition : ResolvedObservationCondition {
            override fun resolve() = this
        }
    }

    private class DynamicAutoPlayCondition(
        val behavior: GfpNativeVideoOptions.MutableAutoPlayBehaviorProvider,
        private val autoPlayConfig: AutoPlayConfig
    ) : ObservationConditionProvider {
        /**
         * Re-resolves from the mutable behavior on each call, so a behavior change affects the
         * next applyObservation.
         */
        override fun resolve(): ResolvedObservationCondition = resolveCondition(behavior.resolve(), autoPlayConfig)
    }

    companion object {
        private fun resolveObservationCondition(
            autoPlayBehaviorProvider: GfpNativeVideoOptions.AutoPlayBehaviorProvider,
            autoPlayConfig: AutoPlayConfig
        ): ObservationConditionProvider = when (autoPlayBehaviorProvider) {
            is GfpNativeVideoOptions.MutableAutoPlayBehaviorProvider ->
                DynamicAutoPlayCondition(autoPlayBehaviorProvider, autoPlayConfig)

            else ->
                resolveCondition(autoPlayBehaviorProvider.resolve(), autoPlayConfig)
        }

        private fun resolveCondition(
            behavior: GfpNativeVideoOptions.AutoPlayBehavior,
            autoPlayConfig: AutoPlayConfig
        ): ResolvedObservationCondition = when (behavior) {
            // Never maps to PausedCondition; any other behavior depends on control type, DEFAULT
            // giving 50 percent visible and CENTER_VERTICAL_LINE_MET the vertical center line, so
            // this never yields DisabledCondition.
            GfpNativeVideoOptions.AutoPlayBehavior.Never -> ResolvedObservationCondition.PausedCondition
            else -> when (autoPlayConfig.controlType) {
                AutoPlayConfig.ControlType.DEFAULT -> ResolvedObservationCondition.Percentage(50)
                AutoPlayConfig.ControlType.CENTER_VERTICAL_LINE_MET -> ResolvedObservationCondition.QualifiedCondition
            }
        }
    }
}
