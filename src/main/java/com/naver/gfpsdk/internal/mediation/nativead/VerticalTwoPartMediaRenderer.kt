/*
 * Combines a main renderer and a rich-media renderer into one rich-media ad laid out in two
 * vertical parts. The main renderer is a video renderer for video media and an image ad otherwise,
 * and construction is rejected unless both renderers exist. render and destroy call the base class
 * first, then forward to the main renderer and then to the rich-media renderer. The blur
 * background image depends on which kind of main renderer was built.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import ad.omid.VastRequestOptions
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import com.naver.ads.util.Preconditions
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.AdType
import com.naver.gfpsdk.internal.AdInfo2 as AdInfo
import com.naver.gfpsdk.internal.AdConfig.MediaType
import com.naver.gfpsdk.internal.AutoPlayConfig as NativeVideoOptions

/**
 * 상하 분할 2단으로 광고를 제공하는 media 입니다.
 * 메인 렌더러, 리치 미디어 렌더러 모두 필수로 있어야 합니다.
 */
internal class VerticalTwoPartMediaRenderer(
    adInfo: AdInfo?,
    resolvedAd: NativeAdAssets,
    nativeAdOptions: AdRenderOptions,
    nativeVideoOptions: NativeVideoOptions?,
    vastRequestOptions: VastRequestOptions?
) : MediaRenderer(resolvedAd) {

    @VisibleForTesting
    val mainRenderer: MediaRenderer? = when (resolvedAd.mediaType) {
        // Any exception while building the video renderer, or missing video options, leaves this
        // field null, which the init check then rejects.
        MediaType.VIDEO -> runCatching {
            nativeVideoOptions?.let {
                NativeVideoRenderer(
                    resolvedAd,
                    ThemeResolver.prepareNativeAd(adInfo, nativeAdOptions),
                    nativeVideoOptions
                )
            }
        }.getOrNull()
        else -> NdaImageAd(
            resolvedAd,
            AspectRatioImageView.NdaImageViewFactory()
        )
    }

    @VisibleForTesting
    val richMediaRenderer: MediaRenderer? = vastRequestOptions?.let {
        RichMediaAd(
            resolvedAd,
            nativeAdOptions,
            vastRequestOptions
        )
    }

    /**
     * Kotlin initializes properties in declaration order, so this check runs after both renderer
     * fields and before blurImage, which is computed only for a valid pair.
     */
    init {
        Preconditions.checkArgument(
            this.richMediaRenderer != null && this.mainRenderer != null,
            "MediaRenderer is required in VerticalTwoPartMediaRenderer"
        )
    }

    @VisibleForTesting
    val blurImage: ImageResource? = if (mainRenderer is NativeVideoRenderer) {
        resolvedAd.getImageAsset("main_blur_video_thumbnail_image")
    } else {
        resolvedAd.getImageAsset("main_blur_image")
    }

    override val blurBackground: Drawable?
        get() = blurImage?.image?.drawable

    /**
     * Always reports rich media, whatever the type of the main renderer.
     */
    override val resolvedStatus: AdType
        get() = AdType.RICH_MEDIA

    override fun createMediaView(context: Context): ViewGroup {
        return AspectRatioAdLayout(context)
    }

    override fun render(
        context: Context,
        renderingOptions: MediaRenderingOptions,
        callback: NdaFullScreenAd.Callback2
    ) {
        // Base rendering runs first, then both parts render with the same context, options and
        // callback.
        super.render(context, renderingOptions, callback)
        mainRenderer?.render(context, renderingOptions, callback)
        richMediaRenderer?.render(context, renderingOptions, callback)
    }

    override fun destroy() {
        super.destroy()
        mainRenderer?.destroy()
        richMediaRenderer?.destroy()
    }
}
