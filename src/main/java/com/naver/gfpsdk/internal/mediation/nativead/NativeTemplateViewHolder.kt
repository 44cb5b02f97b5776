/*
 * Wraps an inflated template view and renders one resolved native ad into it. The constructor
 * casts the root to GfpNativeAdView and looks up the assets container, so the view must satisfy
 * both. bind picks dark mode from the theme the options resolve to, binds the assets to get the
 * clickable views, and passes those with the click handler to the ad's render; destroy releases
 * that same ad.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.view.View
import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.GfpNativeAdView
import com.naver.gfpsdk.AdRenderOptions as NativeAdOptions
import com.naver.gfpsdk.internal.mediation.nda.ResolvedNativeAd as NativeNormalAd
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets.Companion.createAssetProvider
import com.naver.gfpsdk.isDarkMode
import com.naver.gfpsdk.mediation.NativeSimpleTemplateView
import com.naver.gfpsdk.mediation.nda.R

internal class NativeTemplateViewHolder(
    private val itemView: View,
    private val nativeAdOptions: NativeAdOptions,
    private val nativeNormalAd: NativeNormalAd,
) {
    val adView: GfpNativeAdView = itemView as GfpNativeAdView
    val simpleTemplateView: NativeSimpleTemplateView =
        itemView.findViewById(R.id.assets_container)

    fun destroy() {
        nativeNormalAd.destroy()
    }

    fun bind(resolvedAd: NativeAdAssets, clickHandler: ClickHandler) {
        val simpleTemplateView = simpleTemplateView
        val theme = ThemeResolver.getNativeTheme(
            nativeAdOptions = nativeAdOptions,
        ).provider
        // Dark mode is decided here from the theme provider and the view's context each time bind
        // runs.
        val darkMode = theme.isDarkMode(itemView.context)

        val clickableViews = simpleTemplateView.bindAndGetClickableViews(
            adView,
            resolvedAd.createAssetProvider(),
            darkMode,
        )
        val nativeAdData = NativeNormalAdRenderingOptions(
            clickHandler = clickHandler,
            clickableViews = clickableViews,
            adView = adView,
            nativeAdOptions = nativeAdOptions,
        )
        nativeNormalAd.render(itemView.context, nativeAdData)
    }
}
