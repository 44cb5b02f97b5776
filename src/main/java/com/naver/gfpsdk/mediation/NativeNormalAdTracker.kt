package com.naver.gfpsdk.mediation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.GfpNativeAdView

/**
 * A class responsible for tracking a View for [NativeNormalApi].
 */
abstract class NativeNormalAdTracker<T : ViewGroup>(val nativeAdOptions: AdRenderOptions) {
    /**
     * The [ViewGroup] class whose instance is placed between the [GfpNativeAdView]
     * and its assets container.
     */
    abstract val innerAdViewClass: Class<T>

    /**
     * Synchronous call to track and register clickable [asset views][clickableViews]
     * within a given ad view ([adView]).
     */
    abstract fun internalTrackView(
        adView: GfpNativeAdView,
        innerAdView: T,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    )

    abstract fun internalUntrackView(adView: GfpNativeAdView)

    /**
     * Tracks the assets(keys of [clickableViews]) to [adView] by adding a [View] created through
     * [innerAdViewClass] to [adView].
     *
     * Before tracking, the [adView]'s [Context] and the [clickableViews] are verified, and when the
     * options do not ask for a media view, the [adView] must not have one.
     */
    fun trackView(
        adView: GfpNativeAdView,
        clickableViews: Map<String, View>,
        friendlyObstructionViews: Set<View>
    ) {
        // A null context fails here, before any view is moved or created.
        Preconditions.checkNotNull(adView.context, "Context is null.")
        Preconditions.checkNotEmpty(clickableViews.keys, "Clickable views")
        // The media-view check runs only when isAutoPlay is false; then adView must not already
        // hold a media view.
        if (!nativeAdOptions.isAutoPlay()) {
            Preconditions.checkState(
                adView.mediaView == null,
                "MediaView is not needed because hasMediaView is set to false."
            )
        }
        // Reuse the existing inner ad view only if it is of the expected class.
        @Suppress("UNCHECKED_CAST")
        val innerAdView = (adView.findViewGroupByTag(KEY_INNER_AD_VIEW)?.takeIf { innerAdViewClass == it.javaClass }
            ?: innerAdViewClass.getDeclaredConstructor(Context::class.java).newInstance(adView.context).also { innerAdView ->
                innerAdView.tag = KEY_INNER_AD_VIEW
                // The assets container is detached from adView first, because an Android View can
                // have only one parent and adding it while still attached throws.
                val assetsContainer = adView.assetsContainer
                adView.removeView(assetsContainer)
                innerAdView.addView(assetsContainer)
                adView.addView(innerAdView)
            }) as T

        // Runs for both a reused and a newly created inner ad view.
        internalTrackView(adView, innerAdView, clickableViews, friendlyObstructionViews)
    }

    /**
     * Clears the containers of the [GfpNativeAdView] and, if requested, removes the inner ad view.
     */
    fun untrackView(adView: GfpNativeAdView, removeInnerAdView: Boolean) {
        // When removeInnerAdView is false, the inner view stays under adView so the next trackView
        // can reuse it.
        adView.findViewGroupByTag(KEY_INNER_AD_VIEW)?.let { innerAdView ->
            if (removeInnerAdView) {
                innerAdView.removeAllViews()
                adView.removeView(innerAdView)
                adView.addView(adView.assetsContainer)
            }
        }
        // These containers are cleared whether or not an inner ad view was found.
        adView.additionalContainer.removeAllViews()
        adView.adChoicesView?.removeAllViews()
        adView.mediaView?.removeAllViews()

        internalUntrackView(adView)
    }

    companion object {
        @VisibleForTesting
        const val KEY_INNER_AD_VIEW = "gfp__ad__inner_ad_view"
    }
}
