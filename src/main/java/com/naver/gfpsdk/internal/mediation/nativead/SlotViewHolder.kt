/*
 * RecyclerView holder that renders one slot of a template ad each time it is bound. bind loads a
 * new template ad from the resolved ad and the options and attaches the shared callback as its
 * event and error listener. It then binds the assets to get the clickable views and renders with
 * them. An exception anywhere in these steps is caught and sent to that same callback as one
 * rendering error.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.GfpError
import com.naver.gfpsdk.GfpErrorCode
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.AdRenderOptions as NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.ResolvedNativeAd as NativeNormalAd
import com.naver.gfpsdk.mediation.nda.R
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotNativeTemplateView

class SlotViewHolder(
    itemView: View,
    private val nativeAdOptions: NativeAdOptions,
    private val callback: NdaFullScreenAd.Callback2
) : RecyclerView.ViewHolder(itemView) {

    val adView = itemView as GfpNativeAdView
    val assetsContainer: SlotNativeTemplateView<*> = itemView.findViewById(R.id.assets_container)
    private var boundAd: NativeNormalAd? = null

    fun bind(index: Float?, resolvedAdForTemplate: NdaNativeAd, clickHandler: ClickHandler) {
        runCatching {
            // itemId is the adapter's stable id, or RecyclerView.NO_ID (-1) when stable ids are
            // off, and it is narrowed to Int for the container.
            val itemId = itemId
            val loadedTemplate = NativeNormalAd.loadTemplate(itemView.context, resolvedAdForTemplate, nativeAdOptions)
            loadedTemplate.setEventListener(callback)
            loadedTemplate.setErrorListener(callback)
            // Stored before binding, so if a later step fails the holder still refers to this
            // template.
            boundAd = loadedTemplate

            val clickableViews = assetsContainer.bindAndGetClickableViews(
                adView,
                resolvedAdForTemplate,
                nativeAdOptions,
                itemId.toInt(),
                index,
            )

            val data = NativeNormalAdRenderingOptions(
                clickHandler = clickHandler,
                clickableViews = clickableViews,
                adView = adView,
                nativeAdOptions = nativeAdOptions,
            )

            loadedTemplate.render(itemView.context, data)
        }.onFailure {
            callback.onAdError(
                GfpError.create(
                    GfpErrorCode.NATIVE_RENDERING_ERROR,
                    "GFP_FAILED_TO_BIND_SLOT_VIEW",
                    "Failed to bind SlotViewHolder. visualKey: ${resolvedAdForTemplate.slotType.visualKey}"
                )
            )
        }
    }
}
