package ad.omid

import com.naver.ads.video.player.AdRenderer.RendererFactory
import com.naver.gfpsdk.mediation.QoeTrackingInfo
import java.util.Collections
import java.util.WeakHashMap
import kotlin.SinceKotlin

/**
 * Options for configuring the behavior and appearance of native video ads.
 *
 * Use [GfpNativeVideoOptions.Builder] to create a customized instance.
 *
 * @property autoPlayBehaviorProvider Provides the auto-play behavior for the video ad.
 * @property backBufferDurationMillis The duration of the backward buffer in milliseconds.
 * @property adOverlayViewFactory Factory to create an overlay [View][android.view.View] for the ad.
 * @property maxBitrateKbps The maximum bitrate for the video in kbps.
 * @property qoeTrackingInfo Tracking information for quality of experience metrics.
 */
data class GfpNativeVideoOptions @JvmOverloads internal constructor(
    internal val autoPlayBehaviorProvider: AutoPlayBehaviorProvider =
        AutoPlayBehavior.Always(),
    val backBufferDurationMillis: Int = 0,
    val adOverlayViewFactory: RendererFactory? = null,
    val maxBitrateKbps: Int = DEFAULT_MAX_BITRATE_KBPS,
    val qoeTrackingInfo: QoeTrackingInfo? = null,
) {
    companion object {
        /** The default maximum bitrate in kilobits per second. */
        const val DEFAULT_MAX_BITRATE_KBPS = 800

        /**
         * The builder and constructor default the back buffer to 0, not to this value.
         */
        const val DEFAULT_BACK_BUFFER_MILLIS = 100
    }

    /**
     * Defines the auto-play behavior for video content.
     */
    sealed interface AutoPlayBehavior : AutoPlayBehaviorProvider {
        /**
         * A behavior resolves to itself.
         */
        override fun resolve(): AutoPlayBehavior {
            // Every behavior is its own provider, so Never or Always() can be passed wherever a
            // provider is expected.
            return this
        }

        /**
         * Auto-play behavior that is aware of application lifecycle events.
         */
        interface LeftApplicationAware : AutoPlayBehavior {
            /** Defines the behavior when the application goes to the background. */
            val leftApplicationBehavior: LeftApplicationBehavior
        }

        /**
         * Never auto-play media.
         */
        object Never : AutoPlayBehavior

        /**
         * Always auto-play media.
         *
         * @property leftApplicationBehavior Behavior when the application goes to the background.
         */
        data class Always(
            override val leftApplicationBehavior: LeftApplicationBehavior =
                LeftApplicationBehavior.USE_SUSPEND_RESTORE
        ) : LeftApplicationAware

        /**
         * Auto-play media only when connected to Wi-Fi.
         *
         * @property leftApplicationBehavior Behavior when the application goes to the background.
         */
        data class OnlyWifi(
            override val leftApplicationBehavior: LeftApplicationBehavior =
                LeftApplicationBehavior.USE_SUSPEND_RESTORE
        ) : LeftApplicationAware
    }

    /**
     * Defines the playback behavior when the application goes to the background.
     */
    enum class LeftApplicationBehavior {
        /**
         * Pauses and resumes playback.
         */
        USE_PAUSE_RESUME,

        /**
         * Suspends player instance and restores it to its original state.
         */
        USE_SUSPEND_RESTORE
    }

    /**
     * Builder for creating an instance of [GfpNativeVideoOptions].
     *
     * Allows configuring various settings for native video ads,
     * such as auto-play behavior, buffer duration, and overlay views.
     */
    class Builder() {
        /**
         * These defaults match the constructor defaults, so build() with no setters equals
         * GfpNativeVideoOptions().
         */
        private var autoPlayBehaviorProvider: AutoPlayBehaviorProvider =
            AutoPlayBehavior.Always()

        private var backBufferDurationMillis: Int = 0

        private var adOverlayViewFactory: RendererFactory? = null

        private var maxBitrateKbps: Int = DEFAULT_MAX_BITRATE_KBPS

        private var qoeTrackingInfo: QoeTrackingInfo? = null

        /**
         * Initializes the builder with an existing [GfpNativeVideoOptions] instance.
         *
         * @param videoOptions The video options to copy settings from.
         */
        constructor(videoOptions: GfpNativeVideoOptions) : this() {
            // References are copied, not the objects. A mutable provider is shared between the
            // source options and anything built from this builder, so updating it affects both.
            autoPlayBehaviorProvider = videoOptions.autoPlayBehaviorProvider
            backBufferDurationMillis = videoOptions.backBufferDurationMillis
            adOverlayViewFactory = videoOptions.adOverlayViewFactory
            maxBitrateKbps = videoOptions.maxBitrateKbps
            qoeTrackingInfo = videoOptions.qoeTrackingInfo
        }

        /**
         * Sets the auto-play behavior.
         *
         * @param autoPlayBehaviorProvider The provider that defines auto-play behavior.
         * @return The builder instance for method chaining.
         */
        fun setAutoPlayBehaviorProvider(autoPlayBehaviorProvider: AutoPlayBehaviorProvider) = apply {
            this.autoPlayBehaviorProvider = autoPlayBehaviorProvider
        }

        /**
         * Sets the back buffer duration in milliseconds.
         *
         * @param backBufferDurationMillis The back buffer duration in milliseconds.
         * @return The builder instance for method chaining.
         */
        fun setBackBufferDurationMillis(backBufferDurationMillis: Int) = apply {
            this.backBufferDurationMillis = backBufferDurationMillis
        }

        /**
         * Sets the factory used to create an overlay view for native video ads.
         *
         * @param adOverlayViewFactory The factory responsible for generating the overlay
         * view displayed on top of the video ad.
         * @return The builder instance for method chaining.
         */
        fun setAdOverlayViewFactory(adOverlayViewFactory: RendererFactory) = apply {
            this.adOverlayViewFactory = adOverlayViewFactory
        }

        /**
         * Sets the maximum bitrate in kilobits per second (kbps).
         *
         * @param maxBitrateKbps The maximum bitrate to use for video playback.
         * @return The builder instance for method chaining.
         */
        fun setMaxBitrateKbps(maxBitrateKbps: Int) = apply {
            this.maxBitrateKbps = maxBitrateKbps
        }

        /**
         * Sets the QoE tracking info for tracking video playback quality metrics.
         *
         * @param qoeTrackingInfo QoE tracking info.
         * @return The builder instance for method chaining.
         */
        fun setQoeTrackingInfo(qoeTrackingInfo: QoeTrackingInfo) = apply {
            this.qoeTrackingInfo = qoeTrackingInfo
        }

        /**
         * Builds the [GfpNativeVideoOptions] instance.
         *
         * @return A configured [GfpNativeVideoOptions] object.
         */
        fun build(): GfpNativeVideoOptions {
            // No range checks are made here. Zero or negative buffer and bitrate values pass
            // through unchanged.
            return GfpNativeVideoOptions(
                autoPlayBehaviorProvider = autoPlayBehaviorProvider,
                backBufferDurationMillis = backBufferDurationMillis,
                adOverlayViewFactory = adOverlayViewFactory,
                maxBitrateKbps = maxBitrateKbps,
                qoeTrackingInfo = qoeTrackingInfo
            )
        }
    }

    /**
     * Converts current [GfpNativeVideoOptions] to a [Builder].
     *
     * @return A new `Builder` instance containing the same configuration as the current object.
     */
    @SinceKotlin("999.9")
    fun toBuilder(): Builder {
        // SinceKotlin with a version no compiler reaches keeps this out of view for Kotlin
        // callers, who can use copy(). Java callers still see it.
        return GfpNativeVideoOptions.Builder(this)
    }

    /**
     * Interface for providing the [AutoPlayBehavior] of video ads.
     */
    fun interface AutoPlayBehaviorProvider {
        /**
         * Resolves and returns the appropriate [AutoPlayBehavior] for the video ad.
         *
         * @return The resolved [AutoPlayBehavior] to be applied during ad playback.
         */
        fun resolve(): AutoPlayBehavior
    }

    /**
     * A mutable implementation of [AutoPlayBehaviorProvider] that allows changing the [AutoPlayBehavior]
     * at runtime and observing these changes.
     *
     * Use this class when you need the ability to dynamically update the auto-play behavior
     * and react to these changes via listeners.
     *
     * @property resolvedBehavior The current [AutoPlayBehavior] that will be returned by [resolve].
     */
    internal class MutableAutoPlayBehaviorProvider(
        initialResolvedAutoPlayBehavior: AutoPlayBehavior
    ) : AutoPlayBehaviorProvider {
        private var resolvedBehavior: AutoPlayBehavior = initialResolvedAutoPlayBehavior
        /**
         * Listeners are held weakly, so registering does not keep them alive. A listener
         * referenced only by this set, such as a lambda passed inline, can be collected and
         * silently stop receiving changes. The caller must keep its own strong reference for as
         * long as it wants callbacks.
         */
        private val callbacks: MutableSet<BehaviorChangeListener> =
            Collections.newSetFromMap(WeakHashMap())

        /**
         * Returns the currently resolved [AutoPlayBehavior].
         *
         * @return Current [AutoPlayBehavior].
         */
        override fun resolve(): AutoPlayBehavior {
            // This returns the current value on every call. A caller that stores the result will
            // not see later updates unless it also registers a listener.
            return resolvedBehavior
        }

        /**
         * Adds a listener to observe auto-play behavior changes.
         *
         * The listener will be notified only when [updateBehavior]
         * changes the behavior to a new value.
         *
         * @param callback Listener to add.
         */
        fun addListener(callback: BehaviorChangeListener) {
            callbacks.add(callback)
        }

        /**
         * Removes a previously added listener.
         *
         * @param callback Listener to remove.
         */
        fun removeListener(callback: BehaviorChangeListener) {
            callbacks.remove(callback)
        }

        /**
         * Updates the auto-play behavior.
         *
         * If the new behavior differs from the current one,
         * registered listeners will be notified with both old and new values.
         *
         * No callbacks are triggered if the new behavior is equal to the current one.
         *
         * @param newResolvedAutoPlayBehavior New behavior to apply.
         */
        fun updateBehavior(newResolvedAutoPlayBehavior: AutoPlayBehavior) {
            // Behaviors compare by value because Always and OnlyWifi are data classes and Never is
            // an object. Replacing Always() with another Always() notifies no one, while Always()
            // to Always(USE_PAUSE_RESUME) does.
            if (resolvedBehavior != newResolvedAutoPlayBehavior) {
                // The old value is captured before the overwrite so listeners receive it. The
                // field is assigned before notifying, so resolve() called inside a callback
                // already returns the new behavior.
                val oldBehavior = resolvedBehavior
                resolvedBehavior = newResolvedAutoPlayBehavior
                // Iteration order over the weak set is unspecified, so listeners must not depend
                // on each other's order.
                callbacks.forEach {
                    it.onBehaviorChanged(
                        oldBehavior,
                        newResolvedAutoPlayBehavior
                    )
                }
            }
        }

        /**
         * As a fun interface this accepts a lambda, but see the weak registration above: keep a
         * reference to it.
         */
        fun interface BehaviorChangeListener {
            /**
             * Called when the auto-play behavior has changed.
             *
             * This method is invoked only if the new behavior
             * is different from the previous one.
             *
             * @param oldBehavior Previous [AutoPlayBehavior].
             * @param newBehavior Updated [AutoPlayBehavior].
             */
            fun onBehaviorChanged(oldBehavior: AutoPlayBehavior, newBehavior: AutoPlayBehavior)
        }
    }
}
