package com.naver.gfpsdk.internal.mediation.nativead

import android.view.View
import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.NativeAdOptions
import com.naver.gfpsdk.isDarkMode
import com.naver.gfpsdk.mediation.NativeSimpleTemplateView
import com.naver.gfpsdk.mediation.nda.R

/**
 * itemView must be a GfpNativeAdView containing a NativeSimpleTemplateView with id
 * assets_container.
 */
class NativeTemplateViewHolder(
    private val itemView: View,
    private val nativeAdOptions: NativeAdOptions,
    private val nativeNormalAd: NativeNormalAd,
) {
    val adView: GfpNativeAdView = itemView as GfpNativeAdView
    val simpleTemplateView: NativeSimpleTemplateView =
        itemView.findViewById(R.id.assets_container)

    fun destroy() {
        // Releases only the ad. The views are left for the caller.
        nativeNormalAd.release()
    }

    fun bind(resolvedAd: NativeAdAssets, clickHandler: ClickHandler) {
        val simpleTemplateView = simpleTemplateView
        // Theme and dark mode are resolved on every bind, so they follow the options and the
        // context's current configuration.
        val theme = getNativeTheme(
            nativeAdOptions = nativeAdOptions,
        ).theme
        val darkMode = isDarkMode(theme, itemView.context)

        val clickableViews = simpleTemplateView.bindAndGetClickableViews(
            adView,
            NativeAdAssets.toModel(resolvedAd),
            darkMode,
        )
        val nativeAdData = NativeAdData(
            clickHandler = clickHandler,
            clickableViews = clickableViews,
            adView = adView,
            nativeAdOptions = nativeAdOptions,
            disableControllerClick = false,
        )
        nativeNormalAd.render(itemView.context, nativeAdData)
    }
}
