/*
 * Renders a rich-media ad by placing a template view holder inside the media view given at render
 * time. render runs the base rendering, creates the holder, puts its view into the cleared media
 * view, attaches the callback and binds. The holder is kept so that destroy can release its ad
 * after the base cleanup.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import com.naver.gfpsdk.AdType
import com.naver.gfpsdk.AdRenderOptions as NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.ResolvedNativeAd as NativeNormalAd

internal class RichMediaRenderer(
    resolvedAd: NativeAdAssets,
    private val nativeSimpleTemplate: ShoppingLabelLayout,
    private val nativeAdOptions: NativeAdOptions,
    private val nativeNormalAd: NativeNormalAd
) : MediaRenderer(resolvedAd) {

    private var currentHolder: NativeTemplateViewHolder? = null

    override val resolvedStatus: AdType
        get() = AdType.RICH_MEDIA

    override fun render(context: Context, renderingOptions: MediaRenderingOptions, callback: NdaFullScreenAd.Callback2) {
        super.render(context, renderingOptions, callback)

        val mediaView = renderingOptions.mediaView
        val holder = nativeSimpleTemplate.createView(mediaView, nativeAdOptions, nativeNormalAd)

        // Media container 에 세팅
        mediaView.removeAllViews()
        mediaView.addView(holder.adView)

        // 렌더링
        nativeNormalAd.setEventListener(callback)
        nativeNormalAd.setErrorListener(callback)
        holder.bind(resolvedAd, renderingOptions.clickHandler)
        currentHolder = holder
    }

    override fun destroy() {
        super.destroy()
        currentHolder?.destroy()
        // Clearing the field means a second destroy no longer reaches the holder.
        currentHolder = null
    }
}
