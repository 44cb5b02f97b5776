/*
 * Turns native ad metadata into loaded image, VAST, label, property and tracking resources, and
 * ties a renderer to a load time so an unrendered ad can expire. Most companion functions build
 * image and VAST requests under string keys and pass them to ResourceRequest.load. Their
 * AssetCallback then builds resource maps from the response and completes a TaskCompletionSource,
 * whose task is returned right after the load call. createSlot loads nothing: it builds a template
 * result directly from the metadata's URIs and sizes. The request keys ("icon", "main_image",
 * "main_video", badge keys, extraImage keys) are the same strings the callbacks look up in the
 * response, so both sides must change together.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.naver.ads.deferred.Task2
import com.naver.ads.deferred.TaskCompletionSource
import com.naver.ads.util.Preconditions
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.AdImage
import com.naver.gfpsdk.AdMuteAction
import com.naver.gfpsdk.AdMuteInfo
import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.internal.Ad
import com.naver.gfpsdk.internal.AdInfo2
import com.naver.gfpsdk.internal.AdConfig
import com.naver.gfpsdk.internal.AdMetadata
import com.naver.gfpsdk.internal.AdStyleSlot
import com.naver.gfpsdk.internal.AdStyleVisual
import com.naver.gfpsdk.internal.AdConfig.ImageAsset as ExtensionImageAsset
import com.naver.gfpsdk.internal.AdConfig.ImageAsset
import com.naver.gfpsdk.internal.AdConfig.MediaAsset
import com.naver.gfpsdk.internal.AdConfig.NativeAssets as MediaExtension
import com.naver.gfpsdk.internal.AdConfig.NativeAssets.AssetType
import com.naver.gfpsdk.internal.AdConfig.ExtensionAsset as MediaExtensionAsset
import com.naver.gfpsdk.internal.AdConfig.ExtensionAsset.Companion.toAdCreative
import com.naver.gfpsdk.internal.AdConfig.MediaType
import com.naver.gfpsdk.internal.AdConfig.TextAsset
import com.naver.gfpsdk.internal.mediation.nativead.RichMediaExtensionAd
import com.naver.gfpsdk.internal.mediation.nativead.AdResources
import com.naver.gfpsdk.internal.mediation.nativead.BaseMediationAd
import com.naver.gfpsdk.internal.mediation.nativead.ImageResource
import com.naver.gfpsdk.internal.mediation.nativead.LabelResource
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdAssets as ResolvedAd
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdException as WrongSlotException
import com.naver.gfpsdk.internal.mediation.nativead.NativeAdRendererBase
import com.naver.gfpsdk.internal.mediation.nativead.NdaFullScreenAd as AdRenderer
import com.naver.gfpsdk.internal.mediation.nativead.NdaViewsProvider
import com.naver.gfpsdk.internal.mediation.nativead.PropertyResource
import com.naver.gfpsdk.internal.mediation.nativead.ResolvedAdForTemplateImpl as ResolvedAdForTemplate
import com.naver.gfpsdk.internal.mediation.nativead.ThemeResolver
import com.naver.gfpsdk.internal.mediation.nativead.TrackingResource as SlotTracking
import com.naver.gfpsdk.internal.mediation.nativead.VideoResource
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotViewType
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import com.naver.gfpsdk.mediation.NdaImage
import image.ImageRequest
import app.video.ads.VideoAdsRenderingOptions
import ad.omid.AdRequestFactory
import ad.omid.AdStyleType
import ad.omid.GfpMediaDataImpl as MediaData
import com.naver.gfpsdk.MediaAsset as NativeMediaData
import ad.omid.AssetCallback
import ad.omid.VastRequestOptions as ResolvedVideoAdOptions
import ad.omid.ResourceRequest
import ad.omid.ResourceResponse
import ad.omid.VideoAdsRequestParams
import transform.BlurTransformation

/**
 * Holds the resolved assets, the resolve result and one renderer; every rendering, release and
 * feedback call is delegated to that renderer. A timeoutMillis of zero or less turns expiry off.
 */
internal abstract class NativeAdLoader<TRenderingOptions : NdaViewsProvider>(
    val resolvedAd: ResolvedAd,
    val resolveResult: NativeAdResolveResult,
    private val timeoutMillis: Long,
    val tag: String?,
    private val renderer: NativeAdRendererBase<TRenderingOptions>,
) : BaseMediationAd<TRenderingOptions>(resolvedAd) {
    /**
     * The expiry window starts when the instance is built; render later overwrites this with
     * Long.MAX_VALUE as a "never expires" marker.
     */
    private var loadedAtMillis: Long = System.currentTimeMillis()

    /**
     * Reads the renderer's ad count, aspect ratio and video options on each call, so the request
     * reflects the renderer's values at that moment.
     */
    fun getRequest(): NativeMediaData = MediaData(
        renderer.adCount,
        renderer.aspectRatio,
        renderer.videoOptions
    )

    /**
     * With timeoutMillis 3000 and loadedAtMillis 1000, this is true only once the clock passes
     * 4000; at exactly 4000 it is still false because the test is strictly greater. The MAX_VALUE
     * test makes a rendered ad return false before any subtraction.
     */
    fun isExpired(): Boolean {
        return timeoutMillis > 0 && loadedAtMillis != Long.MAX_VALUE &&
                (System.currentTimeMillis() - loadedAtMillis) > timeoutMillis
    }

    override fun getRenderer(): AdRenderer<TRenderingOptions> {
        return renderer
    }

    override fun render(context: Context, renderingOptions: TRenderingOptions) {
        // A rendered ad no longer expires.
        loadedAtMillis = Long.MAX_VALUE
        // The timestamp changes before the base render runs, so an expiry check made while
        // rendering already sees the ad as not expiring.
        super.render(context, renderingOptions)
    }

    val views: MutableList<View> = mutableListOf()

    /**
     * Destroys whatever getRenderer returns, so an override of getRenderer also decides what
     * release tears down.
     */
    fun release() {
        getRenderer().destroy()
    }

    /**
     * Returns the renderer's mute action, not a view; null when the renderer has none.
     */
    fun getAdView(): AdMuteAction? {
        return renderer.adMute
    }

    fun sendFeedback(feedback: AdMuteInfo) = renderer.sendFeedback(feedback)

    companion object {
        // Used by loadMediaExtension for badge images only, so every badge request made there
        // shares this factory's settings.
        val defaultImageRequestFactory: AdRequestFactory = AdRequestFactory(2.0)

        @JvmStatic
        fun getAdMuteAction(ad: AdInfo2, context: Context): AdMuteAction? {
            ad.adChoice?.let { adMute ->
                val (text, image) = adMute.privacyText to adMute.muteText
                if (text.isNotBlank() && image.isNotBlank()) {
                    return AdMuteAction.OptOut(text, ThemeResolver.createMuteFeedbackOptions(context, image))
                }
                if (text.isNotBlank()) {
                    return AdMuteAction.Privacy(text)
                }
                if (image.isNotBlank()) {
                    return AdMuteAction.AdMute(ThemeResolver.createMuteFeedbackOptions(context, image))
                }
            }
            return null
        }

        @JvmStatic
        fun getAdStyleType(ad: AdInfo2): AdStyleType {
            return Preconditions.checkNotNull(
                AdStyleType.fromName(ad.adStyle?.type),
                "AdStyleType is null or invalid."
            )
        }

        @JvmStatic
        fun getAdStyle(ad: AdInfo2): AdStyleVisual? {
            return ad.adStyle?.visualValue
        }

        @JvmStatic
        fun getNativeData(ad: AdInfo2): AdMetadata {
            return Preconditions.checkNotNull(ad.nativeData, "Native data is null.")
        }

        @JvmStatic
        fun getAdExtras(ad: AdInfo2): AdStyleSlot? {
            return ad.adStyle?.slotsValue
        }

        @JvmStatic
        fun getMediaKey(nativeData: AdMetadata): String? {
            return nativeData.media?.ext?.alt
        }

        @JvmStatic
        fun getIconLabel(nativeData: AdMetadata): String? {
            return nativeData.icon?.ext?.alt
        }

        // Drops entries whose image is null or whose src is blank. Each remaining map key becomes
        // the request key, and loadAssets later uses that key to find the entry in extraImage
        // again. An empty map yields a request with no images.
        private fun buildImageAssetsFromMap(
            imageMap: Map<String, ImageAsset?>,
            imageRequestFactory: AdRequestFactory
        ): ResourceRequest {
            val imageList = imageMap.mapNotNull { (key, image) ->
                image?.src?.ifBlank { null }?.let { src ->
                    imageRequestFactory.createRequest(Uri.parse(src), key)
                }
            }
            return ResourceRequest(imageList)
        }

        // Returns an empty ResourceRequest rather than null for a missing or blank src, so
        // loadAssets can add its lists to the others without a null check.
        private fun buildImageAssets(
            image: ImageAsset?,
            imageRequestFactory: AdRequestFactory,
            key: String
        ): ResourceRequest {
            image?.src?.ifBlank { null }?.let { src ->
                val request = imageRequestFactory.createRequest(Uri.parse(src), key)
                return ResourceRequest(listOf(request))
            }
            return ResourceRequest()
        }

        @VisibleForTesting
        fun buildExtensionImageAssets(
            image: ExtensionImageAsset?,
            imageRequestFactory: AdRequestFactory,
            key: String
        ): ResourceRequest? {
            return image?.src?.ifBlank { null }?.let { src ->
                val request = imageRequestFactory.createRequest(Uri.parse(src), key)
                ResourceRequest(listOf(request))
            }
        }

        // Builds at most two image requests and one VAST request, depending on the media type.
        // Null media and UNKNOWN type both yield empty lists, and a blank src or body yields no
        // request for that type.
        private fun buildMediaAssets(
            media: MediaAsset?,
            imageRequestFactory: AdRequestFactory,
            videoAdsRequestFactory: VideoAdsRequestParams,
            isScanned: Boolean
        ): ResourceRequest {
            val imageList = mutableListOf<ImageRequest>()
            val vastList = mutableListOf<VideoAdsRequest>()
            media?.let {
                when (media.type) {
                    // A blank src adds nothing, so the response then has no main_image key.
                    MediaType.IMAGE -> {
                        media.src.ifBlank { null }?.let { src ->
                            imageList.add(imageRequestFactory.createRequest(Uri.parse(src), "main_image"))
                            // isScanned is true only when loadAssets finds the options skippable;
                            // loadMediaAd always passes false, so its responses never hold blur
                            // keys.
                            if (isScanned) {
                                imageList.add(
                                    imageRequestFactory.createRequest(
                                        Uri.parse(src),
                                        "main_blur_image",
                                        BlurTransformation(15, 10)
                                    )
                                )
                            }
                        }
                    }
                    // A blank body skips the whole branch, including any thumbnail in tsrc.
                    MediaType.VIDEO -> {
                        media.body.ifBlank { null }?.let { xml ->
                            vastList.add(videoAdsRequestFactory.createRequest(VastRequestSource.XmlSource(xml), "main_video"))
                            // The thumbnail is only loaded along with a VAST source.
                            media.tsrc.ifBlank { null }?.let { src ->
                                imageList.add(imageRequestFactory.createRequest(Uri.parse(src), "main_video_thumbnail_image"))
                                if (isScanned) {
                                    imageList.add(
                                        imageRequestFactory.createRequest(
                                            Uri.parse(src),
                                            "main_blur_video_thumbnail_image",
                                            BlurTransformation(15, 10)
                                        )
                                    )
                                }
                            }
                        }
                    }
                    MediaType.UNKNOWN -> {}
                }
            }
            return ResourceRequest(imageList, vastList)
        }

        // Checks, for each asset type in the map, that every key the config lists for that type
        // appears among that type's asset keys; extra asset keys are allowed. The config set
        // compared for each type is chosen by the when below, for example impressionTrackers for
        // TEXTS. If the required set is {"a","b"} and the keys are ["a","c"], the intersection
        // {"a"} has size 1, not 2, so the result is false. A type absent from the map is never
        // checked, and an empty map passes.
        private fun hasRequiredAssets(
            adMetadata: RichMediaExtensionAd.RenderingConfig,
            requiredAssets: Map<AssetType, List<MediaExtensionAsset>>
        ): Boolean {
            return requiredAssets.all { (type, expectedKeys) ->
                val actualKeys = expectedKeys.map { it.key }.toList()
                val requiredKeys = when (type) {
                    AssetType.TEXTS -> adMetadata.impressionTrackers
                    AssetType.IMAGES -> adMetadata.clickTrackers
                    AssetType.VASTS -> adMetadata.viewabilityTrackers
                    AssetType.PROPERTIES -> adMetadata.errorTrackers
                    else -> emptySet()
                }
                actualKeys.intersect(requiredKeys).size == requiredKeys.size
            }
        }

        // Copies link, text and style from the asset; labelProvider is passed through unchanged.
        private fun createTextAsset(textAsset: TextAsset, key: String, labelProvider: AdProvider): LabelResource {
            return LabelResource(
                key,
                textAsset.getLink(),
                textAsset.text,
                labelProvider,
                textAsset.ext?.style
            )
        }

        private fun createTextAssetMap(ad: AdMetadata, labelProvider: AdProvider): Map<String, LabelResource> {
            // Fixed fields map to fixed keys; a null field is left out, not stored as an empty
            // label.
            val nonNamedAssets = listOf(
                "title" to ad.title,
                "body" to ad.desc,
                "advertiser" to ad.sponsor,
                "call_to_action" to ad.cta,
                "notice" to ad.notice
            ).mapNotNull { (key, textAsset) ->
                textAsset?.let { createTextAsset(it, key, labelProvider) }
            }
            // Entries of extraText whose value is null are dropped.
            val namedTextAsset = ad.extraText.mapNotNull { (key, textAsset) ->
                textAsset?.let { createTextAsset(it, key, labelProvider) }
            }
            // Named texts override the fixed ones on equal keys.
            return (nonNamedAssets + namedTextAsset).associateBy { it.key }.toMap()
        }

        // Builds a template ad without loading anything: the icon and main image become AdImage
        // objects that only hold their parsed URIs. Preconditions checks adInfo, nativeData,
        // media, a positive media size and adStyle first. A visual key with no matching
        // SlotViewType becomes WrongSlotException.
        @Throws(WrongSlotException::class)
        fun createSlot(ad: Ad, theme: AdProvider, videoAdOptions: ResolvedVideoAdOptions? = null): ResolvedAdForTemplate {
            val adInfo = Preconditions.checkNotNull(ad.adInfo, "AdInfo is null.")
            val adMetadata = Preconditions.checkNotNull(adInfo.nativeData, "NativeData is null.")
            val media = Preconditions.checkNotNull(adMetadata.media, "Media is null.")

            val mediaWidth = Preconditions.checkGreaterThan(media.width, 0, "Invalid media width.")
            val mediaHeight = Preconditions.checkGreaterThan(media.height, 0, "Invalid media height.")

            val adStyle = Preconditions.checkNotNull(getAdStyle(adInfo), "AdStyle is null for Slot.")

            val extras = mutableMapOf<String, SlotTracking>()

            val slotVisualId = adStyle.key
            // runCatching turns any failure of the lookup, including the null check, into one
            // WrongSlotException that carries the visual key, so callers see one error code for
            // every unsupported key.
            val slotViewType = runCatching {
                Preconditions.checkNotNull(SlotViewType.findByVisualKey(slotVisualId))
            }.getOrElse {
                throw WrongSlotException(
                    "GFP_NOT_SUPPORTED_VISUAL_KEY",
                    "Not supported slot visual key. ${slotVisualId}"
                )
            }

            // A tracking entry is added only for a non-empty list; a null eventTracking or an
            // empty list leaves the key out.
            ad.eventTracking
                ?.renderedImpressions
                ?.also { batchLogs ->
                    if (batchLogs.isNotEmpty()) {
                        extras.put("slot_impression_1px", SlotTracking("slot_impression_1px", batchLogs))
                    }
                }

            ad.eventTracking
                ?.viewableImpressions
                ?.also { batchLogs ->
                    if (batchLogs.isNotEmpty()) {
                        extras.put("slot_viewable_imp", SlotTracking("slot_viewable_imp", batchLogs))
                    }
                }

            val images = mutableMapOf<String, ImageResource>()
            // The icon is optional, and its width and height are passed on without the
            // positive-size check applied to media.
            adMetadata.icon?.also { icon ->
                ImageResource(
                    key = "icon",
                    link = icon.getLink(),
                    image = AdImage(
                        null,
                        Uri.parse(icon.src),
                        2.0,
                        icon.width,
                        icon.height,
                    ),
                    altText = icon.ext?.alt,
                ).also { images.put("icon", it) }
            }

            // main_image is added for every media type, using the validated size; src is parsed as
            // given, without the blank check that buildMediaAssets makes.
            media.also { resourceMedia ->
                ImageResource(
                    key = "main_image",
                    link = resourceMedia.getLink(),
                    image = AdImage(
                        null,
                        Uri.parse(resourceMedia.src),
                        2.0,
                        mediaWidth,
                        mediaHeight,
                    ),
                    altText = resourceMedia.ext?.alt,
                ).also { images.put("main_image", it) }
            }

            val mediaType = media.type

            // Labels take the caller's AdProvider as their theme, and layout carries the video
            // options when they were given.
            val resources = AdResources(
                mediaType = mediaType,
                resolvedLabelResources = createTextAssetMap(adMetadata, theme).toMutableMap(),
                resolvedImageResources = images,
                resolvedTrackingResources = extras,
                layout = videoAdOptions
            )

            return ResolvedAdForTemplate(
                resolvedAd = resources,
                slotNativeTemplate = slotViewType
            )
        }

        // Badge requests are always built. Typed assets are collected and loaded only when
        // hasRequiredAssets passes; otherwise the task fails with IllegalArgumentException and no
        // load starts. Each callback path completes the task exactly once.
        @JvmStatic
        @WorkerThread
        fun loadMediaExtension(
            extension: MediaExtension,
            requiredAssetsProvider: RichMediaExtensionAd.RenderingConfig
        ): Task2<ResolvedAd> {
            val taskCompletionSource = TaskCompletionSource<ResolvedAd>()
            val imageRequests = mutableListOf<ImageRequest>()
            extension.badges
                .mapNotNull { (key, asset) -> buildExtensionImageAssets(asset, defaultImageRequestFactory, key) }
                .flatMap { it.imageRequests }
                .takeIf { it.isNotEmpty() }
                ?.let { imageRequests.addAll(it) }

            if (hasRequiredAssets(requiredAssetsProvider, extension.assets)) {
                val texts = mutableMapOf<String, LabelResource>()
                val images = mutableMapOf<String, ImageResource>()
                val vasts = mutableMapOf<String, VideoResource>()
                val properties = mutableMapOf<String, PropertyResource>()
                val trackings = mutableMapOf<String, SlotTracking>()
                val imageAssets = mutableMapOf<String, MediaExtensionAsset>()
                val vastAssets = mutableMapOf<String, MediaExtensionAsset>()
                val videoAdsRequests = mutableListOf<VideoAdsRequest>()

                for ((type, assets) in extension.assets) {
                    when (type) {
                        // A text with no creative link of its own uses the extension link. On
                        // duplicate keys, associate keeps the last asset.
                        AssetType.TEXTS -> texts.putAll(
                            assets.associate { asset ->
                                val link = asset.toAdCreative() ?: extension.link
                                asset.key to LabelResource(asset.key, link, asset.value)
                            }
                        )
                        // One image asset can feed several requests. Each config entry listed
                        // under the asset's key adds a request keyed by its tag, and imageAssets
                        // maps that tag back to the asset. An asset "bg" with entries tagged
                        // "bg_s" and "bg_l" yields two requests and, later, two images. Assets
                        // whose key has no entry are skipped.
                        AssetType.IMAGES -> assets.forEach { asset ->
                            requiredAssetsProvider.eventTrackers[asset.key]?.forEach { requiredImage ->
                                imageAssets[requiredImage.tag] = asset
                                imageRequests.add(requiredImage.buildRequest(Uri.parse(asset.value)))
                            }
                        }
                        // A VAST asset is requested only when resourceMap has a config for its
                        // key; the asset value is sent as VAST XML.
                        AssetType.VASTS -> assets.forEach { asset ->
                            requiredAssetsProvider.resourceMap[asset.key]?.let { requiredVast ->
                                vastAssets[asset.key] = asset
                                videoAdsRequests.add(requiredVast.createVideoAdsRequest(VastRequestSource.XmlSource(asset.value)))
                            }
                        }
                        // Properties and trackings need no loading and go straight into their
                        // maps; associate keeps the last asset on duplicate keys.
                        AssetType.PROPERTIES -> properties.putAll(
                            assets.associate { asset ->
                                asset.key to PropertyResource(asset.key, asset.value)
                            }
                        )
                        AssetType.TRACKINGS -> trackings.putAll(
                            assets.associate { asset ->
                                asset.key to SlotTracking(asset.key, asset.trackers)
                            }
                        )
                        else -> {}
                    }
                }

                // Typed images, badge images and VASTs all go into one load, so a single failure
                // fails the whole extension.
                ResourceRequest.load(ResourceRequest(imageRequests, videoAdsRequests), object : AssetCallback {
                    override fun onAssetResponse(request: ResourceRequest, response: ResourceResponse) {
                        // Each tag recorded in imageAssets is read from the response and checked
                        // non-null before it is linked to the asset's creative link, or else to
                        // the extension link.
                        imageAssets.forEach { (key, asset) ->
                            val image = Preconditions.checkNotNull(response.getImage(key))
                            val link = asset.toAdCreative() ?: extension.link
                            images[key] = ImageResource(key = key, link = link, image = image)
                        }
                        // The remaining loaded images came from extension.badges. A blank
                        // label text falls back to the extension's label.
                        response.images
                            .filterKeys { !imageAssets.containsKey(it) }
                            .forEach { (key, image) ->
                                extension.badges[key]?.let { asset ->
                                    images[key] = ImageResource(
                                        key = key,
                                        link = asset.getLink(),
                                        image = NdaImage(image, asset.width, asset.height),
                                        altText = asset.ext?.alt?.ifBlank { null }
                                            ?: extension.alt,
                                        style = asset.ext?.style,
                                    )
                                }
                            }
                        // VASTs are read back by asset key and checked non-null, with the same
                        // creative-or-extension link fallback as images.
                        vastAssets.forEach { (key, asset) ->
                            val vast = Preconditions.checkNotNull(response.getVast(key))
                            val link = asset.toAdCreative() ?: extension.link
                            vasts[key] = VideoResource(key, link, vast)
                        }
                        // The result carries the request lists next to the resolved maps.
                        taskCompletionSource.setResult(
                            AdResources(
                                imageRequests = imageRequests,
                                videoAdsRequests = videoAdsRequests,
                                resolvedLabelResources = texts,
                                resolvedImageResources = images,
                                resolvedVideoResources = vasts,
                                resolvedPropertyResources = properties,
                                resolvedTrackingResources = trackings
                            )
                        )
                    }

                    override fun onAssetFailure(request: ResourceRequest, exception: Exception) {
                        // Any load failure completes the task with that exception, and no partial
                        // resources are produced.
                        taskCompletionSource.setException(exception)
                    }
                })
            } else {
                taskCompletionSource.setException(IllegalArgumentException("Required asset is missing."))
            }
            return taskCompletionSource.getTask()
        }

        // Loads the icon, the extraImage images and, only when autoplay is on, the main media in
        // one request. Without autoplay the response has no main_image or main_video, so the
        // resources hold only the icon, the extra images and the labels. slots is passed through
        // to the result unchanged.
        @JvmStatic
        fun loadAssets(
            nativeData: AdMetadata,
            nativeAdOptions: AdRenderOptions,
            imageRequestFactory: AdRequestFactory,
            videoAdsRequestFactory: VideoAdsRequestParams,
            videoAdOptions: ResolvedVideoAdOptions?,
            slots: List<ResolvedAdForTemplate>
        ): Task2<ResolvedAd> {
            val taskCompletionSource = TaskCompletionSource<ResolvedAd>()

            // Under the key "icon", which the callback matches to take link and alt from
            // nativeData.icon.
            val iconRequest = buildImageAssets(nativeData.icon, imageRequestFactory, "icon")

            val needToFetchMedia = nativeAdOptions.isAutoPlay()
            // Blurred copies are requested for the skippable media's blur background.
            val mediaRequest = if (needToFetchMedia) buildMediaAssets(
                nativeData.media,
                imageRequestFactory,
                videoAdsRequestFactory,
                nativeAdOptions.isSkippable()
            ) else ResourceRequest()

            // extraImage keys become request keys directly, so the callback can find each entry by
            // its response key.
            val imagesRequest = buildImageAssetsFromMap(nativeData.extraImage, imageRequestFactory)

            val imageRequestList = iconRequest.imageRequests + mediaRequest.imageRequests + imagesRequest.imageRequests

            val vastAdsRequestList = iconRequest.videoAdsRequests + mediaRequest.videoAdsRequests

            val imageLoadOptions = VideoAdsRenderingOptions()

            val resourceRequest = ResourceRequest(
                imageRequestList,
                vastAdsRequestList,
                imageLoadOptions
            )
            ResourceRequest.load(resourceRequest, object : AssetCallback {
                override fun onAssetResponse(request: ResourceRequest, response: ResourceResponse) {
                    // Labels are built only after loading succeeds, with the theme that
                    // ThemeResolver derives from the render options.
                    val map = createTextAssetMap(nativeData, ThemeResolver.getNativeTheme(nativeAdOptions))
                    val images = mutableMapOf<String, ImageResource>()
                    val vasts = mutableMapOf<String, VideoResource>()
                    val resourceImages = response.images
                    // main_image and icon take link and label from their own fields. Every other
                    // key is looked up in extraImage, so the blur and thumbnail keys get a null
                    // link and label.
                    resourceImages.forEach { (key, image) ->
                        if (key == "main_image") {
                            val media = nativeData.media
                            images[key] = ImageResource(
                                key = key,
                                link = media?.getLink(),
                                image = image,
                                altText = getMediaKey(nativeData)
                            )
                        } else if (key == "icon") {
                            val icon = nativeData.icon
                            images[key] = ImageResource(
                                key = key,
                                link = icon?.getLink(),
                                image = image,
                                altText = getIconLabel(nativeData)
                            )
                        } else {
                            val resource = nativeData.extraImage[key]
                            images[key] = ImageResource(
                                key = key,
                                link = resource?.getLink(),
                                image = image,
                                altText = resource?.ext?.alt
                            )
                        }
                    }
                    val resourceVasts = response.vasts
                    // Every loaded VAST gets the main media's link, because media is the only VAST
                    // source in this load.
                    resourceVasts.forEach { (key, vast) ->
                        vasts[key] = VideoResource(
                            key,
                            nativeData.media?.getLink(),
                            vast
                        )
                    }
                    // mediaType is null when there is no media; the VAST request list is copied
                    // into a mutable list for AdResources.
                    taskCompletionSource.setResult(
                        AdResources(
                            mediaType = nativeData.media?.type,
                            imageRequests = resourceRequest.imageRequests,
                            videoAdsRequests = resourceRequest.videoAdsRequests.toMutableList(),
                            resolvedLabelResources = map.toMutableMap(),
                            resolvedImageResources = images,
                            resolvedVideoResources = vasts,
                            layout = videoAdOptions,
                            slots = slots
                        )
                    )
                }

                override fun onAssetFailure(request: ResourceRequest, exception: Exception) {
                    // Completes the task with the load failure; no labels are built on this path.
                    taskCompletionSource.setException(exception)
                }
            })
            return taskCompletionSource.getTask()
        }

        // Loads images only: the media badges plus the image requests from buildMediaAssets. For
        // video media, the thumbnail is therefore loaded but no VAST request is made. Media and a
        // positive size are checked before any request is built.
        @JvmStatic
        fun loadMediaAd(
            nativeData: AdMetadata,
            imageRequestFactory: AdRequestFactory,
            videoAdsRequestFactory: VideoAdsRequestParams
        ): Task2<ResolvedAd> {
            val taskCompletionSource = TaskCompletionSource<ResolvedAd>()
            val media = Preconditions.checkNotNull(nativeData.media, "Media is null.")
            val width = Preconditions.checkGreaterThan(media.width, 0, "Invalid media width.")
            val height = Preconditions.checkGreaterThan(media.height, 0, "Invalid media height.")

            // A null ext or badges map gives an empty list; blank badge sources are dropped by
            // buildExtensionImageAssets.
            val mediaExtraRequestListFromLink = media.ext?.badges
                ?.mapNotNull { (key, asset) -> buildExtensionImageAssets(asset, imageRequestFactory, key) }
                ?.flatMap { it.imageRequests }
                ?: emptyList()
            val mediaRequestList = buildMediaAssets(
                media, imageRequestFactory, videoAdsRequestFactory, false
            ).imageRequests

            val imageRequestList = mediaExtraRequestListFromLink + mediaRequestList

            val resourceImageMap = mutableMapOf<String, ImageResource>()
            val resourceRequest = ResourceRequest(imageRequestList)
            ResourceRequest.load(resourceRequest, object : AssetCallback {
                override fun onAssetResponse(request: ResourceRequest, response: ResourceResponse) {
                    // main_image takes the validated media size, while a badge takes its own width
                    // and height.
                    response.images.forEach { (key, bitmap) ->
                        if (key == "main_image") {
                            val mainImage = Preconditions.checkNotNull(response.getImage("main_image"))
                            resourceImageMap[key] = ImageResource(
                                key = key,
                                link = media.getLink(),
                                image = NdaImage(mainImage, width, height),
                                altText = getMediaKey(nativeData)
                            )
                        } else {
                            // Keys that are not badges, such as "main_video_thumbnail_image", find
                            // no asset and get a bare ImageResource with no link or alt text.
                            val asset = media.ext?.badges?.get(key)
                            resourceImageMap[key] = if (asset != null) {
                                ImageResource(
                                    key = key,
                                    link = asset.getLink(),
                                    image = NdaImage(
                                        bitmap, asset.width, asset.height
                                    ),
                                    altText = asset.ext?.alt
                                        ?.ifBlank { null }
                                        ?: media.ext?.alt,
                                    style = asset.ext?.style,
                                )
                            } else {
                                ImageResource(
                                    key = key, image = bitmap
                                )
                            }
                        }
                    }
                    // The result holds only media type, requests and images, with no labels or
                    // VASTs.
                    taskCompletionSource.setResult(
                        AdResources(
                            mediaType = media.type,
                            imageRequests = resourceRequest.imageRequests,
                            resolvedImageResources = resourceImageMap,
                        )
                    )
                }

                override fun onAssetFailure(request: ResourceRequest, exception: Exception) {
                    // Failure completes the task with the exception, and resourceImageMap is left
                    // unused.
                    taskCompletionSource.setException(exception)
                }
            })
            return taskCompletionSource.getTask()
        }
    }
}
