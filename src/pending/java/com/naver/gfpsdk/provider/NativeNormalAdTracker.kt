/*
 * Wraps the assets container of a GfpNativeAdView in an inner view group of a provider-chosen
 * class, then hands tracking to a subclass. On untrack it tears the wrapper down. trackView
 * validates the ad view and reuses or rebuilds the inner view tagged KEY_INNER_AD_VIEW before it
 * calls internalTrackView. untrackView empties the shared containers and then calls
 * internalUntrackView. Subclasses name the inner class, which must be constructible from a single
 * Context argument.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.naver.ads.util.Validate
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions

internal abstract class NativeNormalAdTracker<T : ViewGroup>(
    val nativeAdOptions: NativeAdOptions,
) {
    fun trackView(adView: GfpNativeAdView, clickableViews: Map<String, View>) {
        Validate.checkNotNull(
            adView.context,
            "Context is null."
        )
        // An empty map throws here, before any view is moved.
        Validate.checkNotEmpty(clickableViews, "Clickable views")
        // When the options declare no media view, the ad view must not hold one; checkState throws
        // otherwise.
        if (nativeAdOptions.hasMediaView.not()) {
            Validate.checkState(
                adView.mediaView == null,
                "MediaView is not needed because hasMediaView is set to false."
            )
        }

        // Finds a wrapper installed by an earlier call through its tag; the cast yields null when
        // no view carries that tag.
        var innerAdView: T? = adView.findViewGroupByTag(KEY_INNER_AD_VIEW) as T?
        val innerAdViewClass = getInnerAdViewClass()
        // Wrap the assets container in a new inner ad view when the existing one is missing or of another class.
        if (innerAdView?.javaClass != innerAdViewClass) {
            // An inner view of another class still holds the assets container: it gives it up and
            // leaves the ad view.
            innerAdView?.let {
                it.removeView(adView.assetsContainer)
                adView.removeView(it)
            }
            // The wrapper is built by reflection, so the class from getInnerAdViewClass needs a
            // (Context) constructor that reflection can call, or this throws.
            innerAdView = innerAdViewClass.getDeclaredConstructor(Context::class.java).newInstance(adView.context).apply {
                // The tag is what lets later trackView and untrackView calls find this wrapper
                // again.
                tag = KEY_INNER_AD_VIEW
            }

            val assetsContainer = adView.assetsContainer
            // The container must leave adView first, because Android refuses to add a view that
            // still has a parent.
            adView.removeView(assetsContainer)
            innerAdView.addView(assetsContainer)
            adView.addView(innerAdView)
        }
        // At this point innerAdView is non-null: it was either found with the right class or built
        // just above.
        internalTrackView(adView, innerAdView as T, clickableViews)
    }

    fun untrackView(adView: GfpNativeAdView, removeInnerAdView: Boolean) {
        val innerAdView: T? = adView.findViewGroupByTag(KEY_INNER_AD_VIEW) as T?
        if (removeInnerAdView && innerAdView != null) {
            innerAdView.removeAllViews()
            adView.removeView(innerAdView)
        }
        adView.additionalContainer.removeAllViews()
        adView.adChoicesView?.removeAllViews()
        adView.mediaView?.removeAllViews()
        // Subclass cleanup runs last, after the shared containers are emptied.
        internalUntrackView(adView)
    }

    abstract fun internalTrackView(
        adView: GfpNativeAdView,
        innerAdView: T,
        clickableViews: Map<String, View>
    )

    abstract fun internalUntrackView(adView: GfpNativeAdView)

    abstract fun getInnerAdViewClass(): Class<T>

    companion object {
        @VisibleForTesting
        const val KEY_INNER_AD_VIEW = "gfp__ad__inner_ad_view"
    }
}
