/*
 * Renders a simple native ad into a GfpNativeSimpleAdView. createRenderer picks one media renderer
 * for the ad and records resolveResult as it goes. The media extension renderer is tried first;
 * the fallbacks are an image ad, a slide ad or a template renderer. render applies backgroundStyle
 * and then hands off to the base class; this class overrides the renderMedia and bindAdChoices
 * hooks to lay out the media view, badges and mute view. backgroundStyle is read at render time,
 * so it has to be set (via the setter or handleAdMuted) before render for it to show.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import ads.services.NaverAdsLogger as AdsLogger
import com.naver.ads.util.DeviceInfo
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdMuteAction
import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.GfpNativeSimpleAdView
import com.naver.gfpsdk.internal.AdConfig
import com.naver.gfpsdk.internal.AdInfo2 as AdInfo
import com.naver.gfpsdk.internal.AdMetadata
import com.naver.gfpsdk.internal.AutoPlayConfig
import com.naver.gfpsdk.internal.StyleRecord
import com.naver.gfpsdk.internal.mediation.nda.NativeAdLoader
import com.naver.gfpsdk.internal.mediation.nda.ResolvedNativeAd
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import com.naver.gfpsdk.mediation.nda.R
import ad.omid.AdStyleType
import ad.omid.VastRequestOptions
import java.lang.reflect.InvocationTargetException

internal class NativeSimpleAdRenderer(
    adInfo: AdInfo,
    resolvedAd: NativeAdAssets,
    context: Context,
    nativeAdOptions: AdRenderOptions,
    theme: AdProvider,
    private val nativeAd: ResolvedNativeAd?,
    vastRequestOptions: VastRequestOptions? = null
) : NativeAdRendererBase<NativeSimpleAdRenderingOptions>(
    adInfo,
    resolvedAd,
    context,
    nativeAdOptions,
    null,
    -1,
    vastRequestOptions,
    theme
) {

    /**
     * When null, render passes no background view, and createContainerStyle falls back to the
     * fixed default color with alpha 0.
     */
    private var backgroundStyle: NativeAdBinder? = null
    /**
     * Only createRenderer changes this, to PREMIUM or PREMIUM_BUT_FAILED. It stays NOT_PREMIUM
     * when no media extension renderer is built and nothing throws.
     */
    private var resolveResult = NativeAdResolveResult.NOT_PREMIUM

    override fun getResolveResult(): NativeAdResolveResult = resolveResult

    /**
     * Ignores renderingOptions and returns the base class's mediaView2.
     */
    override fun getAssetsView(renderingOptions: NativeSimpleAdRenderingOptions): View? {
        return mediaView2
    }

    fun getBackgroundStyle(): NativeAdBinder? {
        return backgroundStyle
    }

    fun setBackgroundStyle(backgroundStyle: NativeAdBinder?) {
        this.backgroundStyle = backgroundStyle
    }

    override fun createAdView(
        context: Context,
        adInfo: AdInfo?
    ): AdMuteAction? {
        if (renderer is RichMediaRenderer) {
            // No ad choices for the template renderer.
            return null
        }
        return super.createAdView(context, adInfo)
    }

    fun handleAdMuted(adMuteChoice: AdMetadata.NativeAdWrapper?) {
        // Fails if createRenderer has not produced a renderer. The binder captures the
        // resolveResult recorded at this moment and is only drawn on the next render.
        Preconditions.checkNotNull(renderer, "MediaRenderer is required.")
        backgroundStyle = NativeAdBinder(adMuteChoice, theme, resolveResult)
    }

    override fun createRenderer(
        adInfo: AdInfo?,
        resolvedAd: NativeAdAssets,
        nativeAdOptions: AdRenderOptions,
        autoPlayConfig: AutoPlayConfig?,
        offset: Int,
        vastRequestOptions: VastRequestOptions?
    ): MediaRenderer {
        // A null adInfo gives null nativeData and so a null ext, which makes
        // createMediaExtensionRenderer return null and moves on to the fallbacks below.
        val nativeData = adInfo?.let {
            NativeAdLoader.getNativeData(it)
        }
        // There are three outcomes. A non-null renderer sets PREMIUM and is returned. An exception
        // is logged, sets PREMIUM_BUT_FAILED, and falls through to the fallbacks. A null result
        // falls through with resolveResult unchanged.
        return runCatching {
            createMediaExtensionRenderer(
                nativeData?.media?.ext
            )
        }.onFailure { e ->
            AdsLogger.warn(
                TAG,
                e.message ?: "Failed to resolve MediaExtensionAd."
            )
            resolveResult = NativeAdResolveResult.PREMIUM_BUT_FAILED
        }.getOrNull()?.also {
            resolveResult = NativeAdResolveResult.PREMIUM
        } ?: if (adInfo?.let {
                NativeAdLoader.getAdStyleType(it)
            } == AdStyleType.BANNER_IMAGE
        ) {
            NdaImageAd(
                resolvedAd,
                AspectRatioImageView2.ImageRendererFactory()
            )
        } else if (vastRequestOptions == VastRequestOptions.SLIDE_HORIZONTAL_1) {
            RichMediaAd(
                resolvedAd,
                nativeAdOptions,
                vastRequestOptions,
                SmartChannelSlotsView.Factory()
            )
        } else {
            // visualKey is null when adInfo or its style is missing. If
            // ShoppingLabelLayout.fromName gives null for the key, checkNotNull throws with the
            // key in its message. This path also throws when nativeAd is null.
            val visualKey = adInfo?.let {
                NativeAdLoader.getAdStyle(it)
            }?.key
            RichMediaRenderer(
                resolvedAd,
                Preconditions.checkNotNull(
                    ShoppingLabelLayout.fromName(visualKey),
                    "Invalid visual key: $visualKey"
                ),
                nativeAdOptions,
                Preconditions.checkNotNull(
                    nativeAd,
                    "Can't initiate NativeSimpleTemplateRenderer due to " + "nullable NativeAd"
                )
            )
        }
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    internal fun createMediaExtensionRenderer(
        nativeAssets: AdConfig.NativeAssets?
    ): RichMediaExtensionAd<*>? {
        // Null or empty assets give null rather than an exception, so createRenderer leaves
        // resolveResult as is. Exceptions from RichMediaExtensionAd.create propagate to the
        // runCatching in createRenderer.
        return if (nativeAssets != null && nativeAssets.assets.isNotEmpty()) {
            RichMediaExtensionAd.create(nativeAssets)
        } else {
            null
        }
    }

    override fun render(
        context: Context,
        renderingOptions: NativeSimpleAdRenderingOptions,
        callback: NdaFullScreenAd.Callback2
    ) {
        // The background is set before super.render so it is in place when the base rendering
        // runs. A null backgroundStyle passes null to updateBackground.
        renderingOptions.adView.updateBackground(backgroundStyle?.createView(context))

        super.render(context, renderingOptions, callback)
    }

    override fun bindAdChoices(
        adMuteView: AdMuteView,
        renderingOptions: NativeSimpleAdRenderingOptions,
        adChoicesData: AdMuteAction
    ) {
        // The mute view is configured from the ad choices data, the current theme provider, and
        // the load config's level and isPreload flag.
        adMuteView.bindOptions(
            AdMuteView.NativeSimpleAd(
                adChoicesData,
                theme.provider,
                renderingOptions.nativeSimpleAdOptions.level,
                renderingOptions.nativeSimpleAdOptions.isPreload
            )
        )

        // Clearing the container first means repeated binds leave just this one mute view in it.
        renderingOptions.adView.additionalContainer.apply {
            removeAllViews()
            addView(adMuteView)
        }
    }

    override fun renderMedia(
        context: Context,
        renderingOptions: NativeSimpleAdRenderingOptions,
        adMuteView: AdMuteView?,
        callback: NdaFullScreenAd.Callback2
    ) {
        val adView = renderingOptions.adView
        // Both checks throw if createRenderer has not run or the ad view has no media container,
        // so rendering stops before any view is touched.
        val renderer = Preconditions.requireNotNull(renderer)
        val gfpMediaView = Preconditions.requireNotNull(adView.mediaView)
        setMediaView(gfpMediaView)

        // The renderer's own view is centered at its natural size inside the media container.
        val mediaView = renderer.createMediaView(context)
            .apply {
                layoutParams =
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )
            }
        // Removes any media view from an earlier render so views don't pile up when the same ad
        // view is reused.
        gfpMediaView.removeAllViews()
        gfpMediaView.addView(mediaView)

        val nativeSimpleAdOptions = renderingOptions.nativeSimpleAdOptions
        val mediaRenderingOptions = createContainerStyle(adView, context, nativeSimpleAdOptions.limit)
        val currentResolvedTheme = theme.provider
        val mediaExtensionRenderingOptions = MediaExtensionRenderingOptions(
            currentResolvedTheme,
            mediaRenderingOptions,
            nativeSimpleAdOptions.timeoutProvider
        )
        // Badges are built first so the renderer receives them in MediaRenderingOptions.
        // Afterwards the same ImageViews are attached to badgeContainer.
        val badgeViews: Map<String, ImageView> = createBadgeViews(context, renderingOptions)
        renderer.render(
            context,
            MediaRenderingOptions(
                renderingOptions.clickHandler,
                mediaView,
                mediaExtensionRenderingOptions,
                MediaRenderingOptions.MediaBackgroundType.NONE,
                false,
                theme.provider,
                adMuteView,
                badgeViews
            ),
            callback
        )

        // The container is cleared before the current badges are added, so an earlier render's
        // badges don't remain. An empty map leaves it empty.
        adView.badgeContainer.run {
            removeAllViews()
            badgeViews.forEach { entry -> addView(entry.value) }
        }
    }

    private fun createContainerStyle(
        adView: GfpNativeSimpleAdView,
        context: Context,
        frequencyLimit: Int
    ): RichMediaRenderingOptions {
        // Builds the background style again, separately from the call in render, and reads only
        // its color and alpha.
        val backgroundViewStyle: StyleRecord? = backgroundStyle?.createView(context)
        // The ad view's background margin and alpha setters are passed as callbacks. A missing
        // bgColor, or one Color.parseColor rejects (for example "abc", which throws
        // IllegalArgumentException and is caught), falls back to the fixed hex default. A missing
        // alpha becomes 0f.
        return RichMediaRenderingOptions(
            adView::updateBackgroundMargins,
            adView::setBackgroundAlpha,
            adView::setInnerAlpha,
            backgroundViewStyle?.bgColor
                ?.let { color -> runCatching { Color.parseColor(color) }.getOrNull() }
                ?: Color.parseColor("#F5F6F8"),
            backgroundViewStyle?.alpha ?: 0f,
            frequencyLimit
        )
    }

    /**
     * Builds one ImageView per Election value that has an image asset under its key. Values
     * without an asset are skipped, and so are views whose construction throws; those failures are
     * logged at debug level. The result maps key() to view, so with three values, one missing
     * asset and one failing view, the map holds one entry. If two values shared a key, toMap would
     * keep the later one.
     */
    internal fun createBadgeViews(
        context: Context,
        renderingOptions: NativeSimpleAdRenderingOptions
    ): Map<String, ImageView> {
        return AdConfig.NativeAssets.Election.values()
            .mapNotNull { badgeType ->
                resolvedAd.getImageAsset(badgeType.key())?.let { badge ->
                    runCatching {
                        ImageView(context)
                            .apply {
                                setImageDrawable(badge.image.drawable)
                                // The width and height come from the image's required size
                                // converted from dp to pixels and rounded. Gravity and the left,
                                // right and bottom margins are applied only when the badge has a
                                // default style; the top margin is never set.
                                layoutParams = FrameLayout.LayoutParams(
                                    DeviceInfo.dpToPxRounded(context, badge.image.requiredWidth),
                                    DeviceInfo.dpToPxRounded(context, badge.image.requiredHeight)
                                ).also { lp ->
                                    badge.style?.defaultStyle
                                        ?.let { style ->
                                            lp.gravity = style.getResolvedGravity()
                                            lp.leftMargin =
                                                DeviceInfo.dpToPxRounded(context, style.leftMargin)
                                            lp.rightMargin =
                                                DeviceInfo.dpToPxRounded(context, style.rightMargin)
                                            lp.bottomMargin =
                                                DeviceInfo.dpToPxRounded(context, style.bottomMargin)
                                        }
                                }
                                // Uses the badge's alt text unless it is null or blank, in which
                                // case it uses the generic native image description string.
                                contentDescription = badge.altText
                                    .takeIf { !it.isNullOrBlank() }
                                    ?: context.resources.getString(
                                        R.string.gfp__ad__native_image_ad_desc
                                    )
                                // A click listener is attached only when the link's curl is
                                // non-blank; clicks open that URL through the rendering options'
                                // click handler.
                                badge.link?.curl
                                    ?.takeIf { !it.isBlank() }
                                    ?.let { curl ->
                                        setOnClickListener {
                                            renderingOptions.clickHandler.openClickThrough(
                                                context,
                                                curl
                                            )
                                        }
                                    }
                            }
                    }
                        .onFailure {
                            AdsLogger.debug(
                                TAG,
                                "Failed to render badge(key: $badgeType error: ${it.message})"
                            )
                        }
                        .getOrNull()
                        ?.let { view -> badgeType.key() to view }
                }
            }
            .toMap()
    }

    companion object {
        private const val TAG = "NativeSimpleAdRenderer"
    }
}
