/*
 * Wraps a resolved native ad: key lookups go straight to NativeAdAssets, while rendering is handed
 * to the subclass's renderer with a callback that forwards errors, ad events and expandable events
 * to listeners set on this object. The callback reads the listener fields when each event fires,
 * so listeners set after render still receive later events. destroy clears all three listeners
 * before destroying the renderer, so events that arrive afterwards are dropped.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import androidx.annotation.CallSuper
import com.naver.gfpsdk.ExpandableAd
import com.naver.gfpsdk.GfpError

internal abstract class BaseMediationAd<TRenderingOptions : NdaClickable>(private val resolvedAd: NativeAdAssets) :
    NdaAdProvider {

    var adErrorListener: NdaErrorListener? = null
        private set

    private var adEventListener: NdaAdEvent.NdaAdEventListener? = null

    private var expandableAdEventListener: ExpandableAd.ExpandableAdListener? = null

    /**
     * Called on every render and again on destroy.
     */
    abstract fun getRenderer(): NdaFullScreenAd<TRenderingOptions>

    fun setErrorListener(adErrorListener: NdaErrorListener) {
        this.adErrorListener = adErrorListener
    }

    fun setEventListener(adEventListener: NdaAdEvent.NdaAdEventListener?) {
        this.adEventListener = adEventListener
    }

    fun setExpandableEventListener(expandableAdEventListener: ExpandableAd.ExpandableAdListener) {
        this.expandableAdEventListener = expandableAdEventListener
    }

    /**
     * Each of these final lookups maps to exactly one NativeAdAssets getter, here the text asset
     * for the key.
     */
    final override fun getBannerByKey(key: String): MarkupResource? {
        return resolvedAd.getTextAsset(key)
    }

    final override fun getNativeAdByKey(key: String): LabelResource? {
        return resolvedAd.getOptionTextAsset(key)
    }

    final override fun getVideoAdByKey(key: String): TrackingResource? {
        return resolvedAd.getLinkAsset(key)
    }

    final override fun getRewardAdByKey(key: String): ImageResource? {
        return resolvedAd.getImageAsset(key)
    }

    final override fun getExpandableAdByKey(key: String): VideoResource? {
        return resolvedAd.getVideoAsset(key)
    }

    /**
     * Listeners are nulled before the renderer is torn down, so nothing it reports during teardown
     * reaches them.
     */
    final override fun destroy() {
        adErrorListener = null
        adEventListener = null
        expandableAdEventListener = null
        getRenderer().destroy()
    }

    /**
     * An override must call super, because only this call hands the forwarding callback to the
     * renderer.
     */
    @CallSuper
    open fun render(context: Context, renderingOptions: TRenderingOptions) {
        return getRenderer().render(
            context,
            renderingOptions,
            object : NdaFullScreenAd.Callback2 {
                override fun onAdError(error: GfpError) {
                    adErrorListener?.onAdError(error)
                }

                override fun onAdEvent(adEvent: NdaAdEvent) {
                    adEventListener?.onAdEvent(adEvent)
                }

                override fun onExpandableAdEvent(event: ExpandableAd) {
                    expandableAdEventListener?.onExpandableAdEvent(event)
                }
            }
        )
    }
}
