/*
 * Holds the settings a video ad player is initialized with. These are the bitrate cap and accepted
 * MIME types used to choose media, preloading, the load timeout, factories for overlay, companion
 * and web views, click handling, and whether the next ad is prepared automatically. Every field
 * has a default, so an instance can come from named arguments or from the Builder. The Builder
 * copies an existing instance, lets setters overwrite single fields, and builds a new instance.
 * The cap and MIME types also satisfy RenderingOptions, which the bitrate comparator reads.
 */
package app.video.ads

import com.naver.ads.util.ClickHandler
import com.naver.ads.util.IntentClickHandler
import com.naver.ads.video.player.AdRenderer
import com.naver.ads.video.player.CompanionAdView
import com.naver.ads.video.player.CompanionAdViewGroup
import com.naver.ads.video.player.PlaybackControlsView
import com.naver.ads.webview.AdWebViewController
import com.naver.ads.webview.DefaultAdWebViewController

/**
 * Being a data class, copy() with named arguments changes single fields as well as the Builder
 * does.
 */
data class VideoAdsRenderingOptions(
    override val maxBitrateKbps: Int = DEFAULT_MAX_BITRATE,
    override val mimeTypes: List<MimeType> = DEFAULT_MIME_TYPES,
    val enablePreloading: Boolean = true,
    val loadVideoTimeout: Long = DEFAULT_LOAD_VIDEO_TIMEOUT,
    val adOverlayViewFactory: AdRenderer.RendererFactory = PlaybackControlsView.ControlsViewFactory(),
    val companionAdViewFactory: CompanionAdViewGroup.CompanionFactory = CompanionAdView.Factory(),
    val adWebViewControllerFactory: AdWebViewController.AdWebViewFactory = DefaultAdWebViewController.Factory(),
    val clickHandler: ClickHandler = IntentClickHandler(),
    val autoPrepareNextAd: Boolean = true,
) : RenderingOptions {

    /**
     * The primary constructor seeds every field from the given options, so a builder from
     * createBuilder() starts as a copy of that instance.
     */
    class Builder(
        options: VideoAdsRenderingOptions
    ) {
        /**
         * Stored into maxBitrateKbps on build. Keeping -1 leaves files ordered from lowest bitrate
         * up.
         */
        private var maxBitrate: Int
        private var mimeTypes: List<MimeType>
        private var enablePreloading: Boolean
        private var loadVideoTimeout: Long
        private var adOverlayViewFactory: AdRenderer.RendererFactory
        private var companionAdViewFactory: CompanionAdViewGroup.CompanionFactory
        private var adWebViewControllerFactory: AdWebViewController.AdWebViewFactory
        private var clickHandler: ClickHandler

        private var autoPrepareNextAd: Boolean

        /**
         * The no-argument form starts from an instance with every default.
         */
        constructor() : this(VideoAdsRenderingOptions())

        /**
         * Each var above has no initializer, so Kotlin requires all of them to be assigned here
         * before the builder is usable.
         */
        init {
            this.maxBitrate = options.maxBitrateKbps
            this.mimeTypes = options.mimeTypes
            this.enablePreloading = options.enablePreloading
            this.loadVideoTimeout = options.loadVideoTimeout
            this.companionAdViewFactory = options.companionAdViewFactory
            this.adOverlayViewFactory = options.adOverlayViewFactory
            this.adWebViewControllerFactory = options.adWebViewControllerFactory
            this.clickHandler = options.clickHandler
            this.autoPrepareNextAd = options.autoPrepareNextAd
        }

        /**
         * Setters store values without any check and return this so calls chain. For example, a
         * zero or negative value is kept as given.
         */
        fun setMaxBitrate(maxBitrate: Int): Builder {
            this.maxBitrate = maxBitrate
            return this
        }

        fun setMimeTypes(mimeTypes: List<MimeType>): Builder {
            this.mimeTypes = mimeTypes
            return this
        }

        fun setEnablePreloading(preload: Boolean): Builder {
            enablePreloading = preload
            return this
        }

        fun setLoadVideoTimeout(timeout: Long): Builder {
            loadVideoTimeout = timeout
            return this
        }

        fun setCompanionAdViewFactory(companionAdViewFactory: CompanionAdViewGroup.CompanionFactory): Builder {
            this.companionAdViewFactory = companionAdViewFactory
            return this
        }

        fun setAdWebViewControllerFactory(adWebViewControllerFactory: AdWebViewController.AdWebViewFactory): Builder {
            this.adWebViewControllerFactory = adWebViewControllerFactory
            return this
        }

        fun setAdOverlayViewFactory(adOverlayViewFactory: AdRenderer.RendererFactory): Builder {
            this.adOverlayViewFactory = adOverlayViewFactory
            return this
        }

        fun setClickHandler(clickHandler: ClickHandler): Builder {
            this.clickHandler = clickHandler
            return this
        }

        fun setAutoPrepareNextAd(autoPrepareNextAd: Boolean): Builder {
            this.autoPrepareNextAd = autoPrepareNextAd
            return this
        }

        /**
         * Each call makes a new instance, so later setter calls leave earlier results unchanged.
         * The arguments are positional and must stay in the constructor's parameter order.
         */
        fun build(): VideoAdsRenderingOptions {
            return VideoAdsRenderingOptions(
                maxBitrate,
                mimeTypes,
                enablePreloading,
                loadVideoTimeout,
                adOverlayViewFactory,
                companionAdViewFactory,
                adWebViewControllerFactory,
                clickHandler,
                autoPrepareNextAd
            )
        }
    }

    /**
     * SinceKotlin with this version hides the method from Kotlin code compiled against a lower API
     * version, while Java callers still see it.
     */
    @SinceKotlin("999.9")
    fun createBuilder(): Builder {
        return Builder(this)
    }

    companion object {

        /**
         * With -1 as the cap, only negative bitrates count as within it.
         */
        const val DEFAULT_MAX_BITRATE: Int = -1

        /**
         * 8 * 1000L gives 8000 as a Long, matching loadVideoTimeout.
         */
        const val DEFAULT_LOAD_VIDEO_TIMEOUT: Long = 8 * 1000L

        /**
         * Returns the same list the constructor uses by default.
         */
        fun getDefaultMimeTypes(): List<MimeType> = DEFAULT_MIME_TYPES

        /**
         * Built once from MimeType.values(), so the default holds every MimeType constant in
         * declaration order, including any added later.
         */
        private val DEFAULT_MIME_TYPES: List<MimeType> = MimeType.values().toList()
    }
}
