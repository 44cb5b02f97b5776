/*
 * Shows one companion creative inside a view group, either beside the ad or later as a hidden end
 * card. The factory's create first chooses a creative, or the whole list, by the slot's size.
 * initialize then turns the chosen creative into a resource and passes it to the web or image
 * method a subclass supplies. It reports failures as CompanionFailed events through eventListener.
 * The subclass hands the built view to setChildView, whose visibility depends on endCard, so
 * endCard must be set before that call. destroy clears the listener and web controller and
 * detaches the group from the slot's container.
 */
package com.naver.ads.video.player

import ads.Trackable
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.naver.ads.internal.video.CompanionAdSlot
import com.naver.ads.internal.video.CompanionPicker
import com.naver.ads.video.VideoAdPlayError
import com.naver.ads.video.VideoAdsRequest
import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.webview.AdWebViewController
import app.video.ads.ErrorCode
import app.video.ads.VideoAdsRenderingOptions

abstract class CompanionAdViewGroup @JvmOverloads constructor(
    context: Context,
    private val companionAdSlot: AdPlayer2,
    companion: ResolvedCompanion? = null,
    private val companionCreatives: List<ResolvedCompanion> = listOf()
): BaseVideoView<ResolvedCompanion>(context) {

    /**
     * Set only by initialize; until then, failures report a null companion.
     */
    private var selectedCompanion: ResolvedCompanion? = null

    /**
     * destroy calls destroy on this controller and then clears it.
     */
    var adWebViewController: AdWebViewController? = null
    /**
     * Read by setChildView and showEndCardIfHasEndCard to choose between showing the view at once
     * and keeping it hidden for later.
     */
    var endCard: Boolean = false
    var videoAdsRequest: VideoAdsRequest? = null
        private set
    /**
     * Tracks the child that setChildView last added, so the next call can replace it.
     */
    var childView: View? = null
        private set

    override fun initialize(
        trackingProvider: ResolvedCompanion,
        adsRequest: VideoAdsRequest,
        adsRenderingOptions: VideoAdsRenderingOptions
    ) {
        videoAdsRequest = adsRequest
        this.selectedCompanion = trackingProvider
        val resource = CompanionPicker.toResource(trackingProvider)
        // Html and iframe resources go to the web view path and image resources to the image path;
        // anything else is reported as VAST_PARSING_ERROR.
        when {
            resource is Trackable.Resource.HtmlResource || resource is Trackable.Resource.IframeResource -> {
                // Only the web path is wrapped, so an exception from resolveImageViewResource
                // reaches the caller.
                try {
                    resolveWebViewResource(trackingProvider, resource, adsRenderingOptions)
                } catch (e: Exception) {
                    eventListener?.onEvent(CompanionResult.CompanionFailed(selectedCompanion, ErrorCode.COMPANION_AD_RENDERING_FAILED))
                }
            }
            resource is Trackable.Resource.ImageResource -> resolveImageViewResource(trackingProvider, resource, adsRenderingOptions)
            else -> eventListener?.onEvent(CompanionResult.CompanionFailed(selectedCompanion, ErrorCode.VAST_PARSING_ERROR))
        }
    }

    /**
     * Has three outcomes: with no end card configured it calls onFailure(null), with an end card
     * present it makes the view visible, and with endCard set but hasEndCard false it calls
     * onFailure with COMPANION_AD_FETCHING_FAILED.
     */
    internal fun showEndCardIfHasEndCard(onFailure: (CompanionResult.CompanionFailed?) -> Unit) {
        if (!endCard) {
            onFailure(null)
        } else if (hasEndCard()) {
            visibility = VISIBLE
        } else {
            onFailure(CompanionResult.CompanionFailed(selectedCompanion, ErrorCode.COMPANION_AD_FETCHING_FAILED))
        }
    }

    /**
     * Returns the creative with the highest fitScore, for example the one scoring 7 over one
     * scoring 3. sortedWith is stable, so on a tie the earlier creative wins. Returns null when
     * slotHeight is zero or negative or the list is empty; slotWidth is not checked.
     */
    fun selectResolvedCompanion(slotWidth: Int, slotHeight: Int): ResolvedCompanion? {
        if (slotHeight > 0) {
            val sortedCompanions = companionCreatives.sortedWith { o1, o2 -> compareCompanions(slotWidth, slotHeight, o1, o2) }
            return sortedCompanions.getOrNull(0)
        }
        return null
    }

    /**
     * The listener is cleared first, so nothing further is delivered to it during teardown.
     */
    internal fun destroy() {
        eventListener = null
        adWebViewController?.destroy()
        adWebViewController = null
        companionAdSlot.container.removeView(this)
    }

    // Orders by descending fit score.
    private fun compareCompanions(
        slotWidth: Int,
        slotHeight: Int,
        c1: ResolvedCompanion,
        c2: ResolvedCompanion
    ): Int = CompanionPicker.fitScore(c2, slotWidth, slotHeight).compareTo(CompanionPicker.fitScore(c1, slotWidth, slotHeight))

    abstract fun resolveWebViewResource(companionCreative: ResolvedCompanion, resource: Trackable.Resource, adsRenderingOptions: VideoAdsRenderingOptions)

    abstract fun resolveImageViewResource(companionCreative: ResolvedCompanion, resource: Trackable.Resource, adsRenderingOptions: VideoAdsRenderingOptions)

    /**
     * Consulted by showEndCardIfHasEndCard once the end card is due.
     */
    abstract fun hasEndCard(): Boolean

    /**
     * Called by setChildView only when endCard is true; setConcurrentChildView is called only when
     * it is false.
     */
    abstract fun setEndCardChildView(trackingProvider: ResolvedCompanion)

    abstract fun setConcurrentChildView(trackingProvider: ResolvedCompanion)

    fun setChildView(childView: View, resolvedCompanion: ResolvedCompanion) {
        // An end card stays hidden until showEndCardIfHasEndCard shows it.
        if (endCard) {
            setEndCardChildView(resolvedCompanion)
            visibility = INVISIBLE
        } else {
            setConcurrentChildView(resolvedCompanion)
            visibility = VISIBLE
        }
        // The tag is copied only when the slot is a CompanionAdSlot; otherwise it is set to null.
        childView.tag = (companionAdSlot as? CompanionAdSlot)?.tag
        // Removing the previous child before adding the new one keeps only one child that was
        // added through this method.
        removeView(this.childView)
        addView(childView)
        this.childView = childView
    }

    abstract class CompanionFactory {

        abstract fun getResolvedCompanionAdViewGroup(
            context: Context,
            companionAdSlot: AdPlayer2,
            companion: ResolvedCompanion? = null,
            companions: List<ResolvedCompanion> = listOf()
        ): CompanionAdViewGroup

        /**
         * Throws COMPANION_ASSET_MISMATCH when the slot has a fixed size and no creative matches
         * it exactly. For example, a 300x250 slot with creatives 300x250 and 728x90 gets the
         * 300x250 one.
         */
        @Throws(VideoAdPlayError::class)
        fun create(
            context: Context,
            companionAdSlot: AdPlayer2,
            companionCreatives: List<ResolvedCompanion>
        ): CompanionAdViewGroup {
            val slotWidth = companionAdSlot.width
            val slotHeight = companionAdSlot.height
            // When both dimensions wrap content, no size can be matched. A single creative is
            // passed directly, and any other count, including zero, is passed as the list for
            // selectResolvedCompanion to choose from later.
            if (slotWidth == ViewGroup.LayoutParams.WRAP_CONTENT && slotHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return if (companionCreatives.size == 1)
                    getResolvedCompanionAdViewGroup(context, companionAdSlot, companionCreatives[0])
                else
                    getResolvedCompanionAdViewGroup(context, companionAdSlot, companions = companionCreatives)
            }
            // The last creative matching the slot size wins.
            var selectedCompanion: ResolvedCompanion? = null
            for (resolvedCompanion in companionCreatives) {
                if (resolvedCompanion.width == slotWidth && resolvedCompanion.height == slotHeight) {
                    selectedCompanion = resolvedCompanion
                }
            }
            if (selectedCompanion != null) {
                return getResolvedCompanionAdViewGroup(context, companionAdSlot, selectedCompanion)
            } else {
                throw VideoAdPlayError(
                    ErrorCode.COMPANION_ASSET_MISMATCH,
                    "Unable to display Companion because creative dimensions do not fit within Companion display area"
                )
            }
        }
    }
}
