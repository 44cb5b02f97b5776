package com.naver.gfpsdk.internal.mediation.nda

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.naver.ads.deferred.Task
import com.naver.ads.deferred.TaskCompletionSource
import com.naver.ads.util.Preconditions
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest
import com.naver.gfpsdk.AdImage
import com.naver.gfpsdk.AdMuteAction
import com.naver.gfpsdk.AdMuteInfo
import com.naver.gfpsdk.AdProvider
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.NativeMediaData
import com.naver.gfpsdk.internal.Ad
import com.naver.gfpsdk.internal.AdInfo
import com.naver.gfpsdk.internal.AdMetadata
import com.naver.gfpsdk.internal.AdStyleSlot
import com.naver.gfpsdk.internal.AdStyleVisual
import com.naver.gfpsdk.internal.NativeAssets.ExtensionImageAsset
import com.naver.gfpsdk.internal.NativeAssets.ImageAsset
import com.naver.gfpsdk.internal.NativeAssets.MediaAsset
import com.naver.gfpsdk.internal.NativeAssets.MediaExtension
import com.naver.gfpsdk.internal.NativeAssets.MediaExtension.AssetType
import com.naver.gfpsdk.internal.NativeAssets.MediaExtensionAsset
import com.naver.gfpsdk.internal.NativeAssets.MediaType
import com.naver.gfpsdk.internal.NativeAssets.TextAsset
import com.naver.gfpsdk.internal.mediation.nda.nativead.template.slot.SlotViewType
import com.naver.gfpsdk.mediation.NativeAdResolveResult
import com.naver.gfpsdk.mediation.NdaImage
import image.ImageRequest
import imageloader.ImageLoader
import ad.omid.AdRequestFactory
import ad.omid.AdStyleType
import ad.omid.AssetCallback
import ad.omid.MediaData
import nativead.ResolvedVideoAdOptions
import ad.omid.ResourceRequest
import ad.omid.ResourceResponse
import ad.omid.VideoAdsRequestParams
import transform.BlurTransformation

/**
 * Base for native ads that keep the renderer they were built with and expire after timeoutMillis
 * unless rendered first.
 */
abstract class NativeAdLoader<TRenderingOptions : NdaViewsProvider>(
    val resolvedAd: ResolvedAd,
    val resolveResult: NativeAdResolveResult,
    private val timeoutMillis: Long,
    val tag: String?,
    private val renderer: NativeAdRendererBase<TRenderingOptions>,
) : BaseMediationAd<TRenderingOptions>(resolvedAd) {
    /**
     * Set when the loader is built; render() replaces it with Long.MAX_VALUE so that isExpired()
     * stops counting.
     */
    private var loadedAtMillis: Long = System.currentTimeMillis()

    fun getRequest(): NativeMediaData = MediaData(
        renderer.adCount,
        renderer.videoOptions,
        renderer.aspectRatio
    )

    /**
     * A timeoutMillis of zero or less means the ad never expires. The MAX_VALUE check also keeps
     * the subtraction from producing a negative age for rendered ads.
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
        super.render(context, renderingOptions)
    }

    val views: MutableList<View> = mutableListOf()

    fun release() {
        getRenderer().destroy()
    }

    fun getAdView(): AdMuteAction? {
        return renderer.adMute
    }

    fun sendFeedback(feedback: AdMuteInfo) = renderer.sendFeedback(feedback)

    companion object {
        val defaultImageRequestFactory: AdRequestFactory = AdRequestFactory(2.0)

        @JvmStatic
        fun getAdMuteAction(ad: AdInfo, context: Context): AdMuteAction? {
            ad.getAdMute()?.let { adMute ->
                val (text, image) = adMute.getText() to adMute.getImage()
                if (text.isNotBlank() && image.isNotBlank()) {
                    return AdMuteAction.TextAndImage(text, NdaUtils.resolveImage(context, image))
                }
                if (text.isNotBlank()) {
                    return AdMuteAction.Text(text)
                }
                if (image.isNotBlank()) {
                    return AdMuteAction.Image(NdaUtils.resolveImage(context, image))
                }
            }
            return null
        }

        @JvmStatic
        fun getAdStyleType(ad: AdInfo): AdStyleType {
            return Preconditions.checkNotNull(
                AdStyleType.fromName(ad.getAdStyle()?.getType()),
                "AdStyleType is null or invalid."
            )
        }

        @JvmStatic
        fun getAdStyle(ad: AdInfo): AdStyleVisual? {
            return ad.getAdStyle()?.getVisual()
        }

        @JvmStatic
        fun getNativeData(ad: AdInfo): AdMetadata {
            return Preconditions.checkNotNull(ad.getNativeData(), "Native data is null.")
        }

        @JvmStatic
        fun getAdExtras(ad: AdInfo): AdStyleSlot? {
            return ad.getAdStyle()?.getSlots()
        }

        @JvmStatic
        fun getMediaKey(nativeData: AdMetadata): String? {
            return nativeData.getMedia()?.getExtension()?.getLabel()
        }

        @JvmStatic
        fun getIconLabel(nativeData: AdMetadata): String? {
            return nativeData.getIcon()?.getLabel()?.getText()
        }

        // Entries whose asset is null or whose src is blank are dropped. Each map key becomes the
        // request key, so the loaded image can be found under the same key.
        private fun buildImageAssetsFromMap(
            imageMap: Map<String, ImageAsset?>,
            imageRequestFactory: AdRequestFactory
        ): ResourceRequest {
            val imageList = imageMap.mapNotNull { (key, image) ->
                image?.getSrc()?.ifBlank { null }?.let { src ->
                    imageRequestFactory.createRequest(Uri.parse(src), key)
                }
            }
            return ResourceRequest(imageList)
        }

        // Returns an empty request, not null, when there is no usable src, so callers can always
        // concatenate its lists.
        private fun buildImageAssets(
            image: ImageAsset?,
            imageRequestFactory: AdRequestFactory,
            key: String
        ): ResourceRequest {
            image?.getSrc()?.ifBlank { null }?.let { src ->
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
            return image?.getSrc()?.ifBlank { null }?.let { src ->
                val request = imageRequestFactory.createRequest(Uri.parse(src), key)
                ResourceRequest(listOf(request))
            }
        }

        // isScanned adds a blurred copy of the same source under its own key. UNKNOWN media or a
        // blank src or VAST XML yields an empty request.
        private fun buildMediaAssets(
            media: MediaAsset?,
            imageRequestFactory: AdRequestFactory,
            videoAdsRequestFactory: VideoAdsRequestParams,
            isScanned: Boolean
        ): ResourceRequest {
            val imageList = mutableListOf<ImageRequest>()
            val vastList = mutableListOf<VideoAdsRequest>()
            media?.let {
                when (media.getType()) {
                    MediaType.IMAGE -> {
                        media.getSrc().ifBlank { null }?.let { src ->
                            imageList.add(imageRequestFactory.createRequest(Uri.parse(src), "main_image"))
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
                    MediaType.VIDEO -> {
                        media.getVastXml().ifBlank { null }?.let { xml ->
                            vastList.add(videoAdsRequestFactory.createRequest(VastRequestSource.XmlSource(xml), "main_video"))
                            // The thumbnail is only loaded along with a VAST source.
                            media.getThumbnailSrc().ifBlank { null }?.let { src ->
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

        // For each asset type, every key the provider requires must appear among the extension's
        // keys for that type. For example, required {a, b} with extension keys [a, c] intersects
        // to {a}, and 1 != 2 gives false. Extra extension keys do not matter, types other than the
        // four listed require nothing, and an empty map passes.
        private fun hasRequiredAssets(
            adMetadata: ResponseParser.RequiredAssetsProvider,
            requiredAssets: Map<AssetType, List<MediaExtensionAsset>>
        ): Boolean {
            return requiredAssets.all { (type, expectedKeys) ->
                val actualKeys = expectedKeys.map { it.getKey() }.toList()
                val requiredKeys = when (type) {
                    AssetType.TEXTS -> adMetadata.getTexts()
                    AssetType.IMAGES -> adMetadata.getImages()
                    AssetType.VASTS -> adMetadata.getVasts()
                    AssetType.PROPERTIES -> adMetadata.getProperties()
                    else -> emptySet()
                }
                actualKeys.intersect(requiredKeys).size == requiredKeys.size
            }
        }

        private fun createTextAsset(textAsset: TextAsset, key: String, labelProvider: AdProvider): LabelResource {
            return LabelResource(
                key,
                textAsset.getLink(),
                textAsset.getText(),
                labelProvider,
                textAsset.getOption()?.getStyle()
            )
        }

        // Text assets that are null are left out. Keys of the fixed assets are their field names.
        private fun createTextAssetMap(ad: AdMetadata, labelProvider: AdProvider): Map<String, LabelResource> {
            val nonNamedAssets = listOf(
                "title" to ad.getTitle(),
                "body" to ad.getBody(),
                "advertiser" to ad.getAdvertiser(),
                "call_to_action" to ad.getCallToAction(),
                "notice" to ad.getNotice()
            ).mapNotNull { (key, textAsset) ->
                textAsset?.let { createTextAsset(it, key, labelProvider) }
            }
            val namedTextAsset = ad.getTexts().mapNotNull { (key, textAsset) ->
                textAsset?.let { createTextAsset(it, key, labelProvider) }
            }
            // Named texts override the fixed ones on equal keys.
            return (nonNamedAssets + namedTextAsset).associateBy { it.getKey() }.toMap()
        }

        @Throws(WrongSlotException::class)
        fun createSlot(ad: Ad, theme: AdProvider, videoAdOptions: ResolvedVideoAdOptions? = null): ResolvedAdForTemplate {
            val adInfo = Preconditions.checkNotNull(ad.getAdInfo(), "AdInfo is null.")
            val adMetadata = Preconditions.checkNotNull(adInfo.getNativeData(), "NativeData is null.")
            val media = Preconditions.checkNotNull(adMetadata.getMedia(), "Media is null.")

            val mediaWidth = Preconditions.checkGreaterThan(media.getWidth(), 0, "Invalid media width.")
            val mediaHeight = Preconditions.checkGreaterThan(media.getHeight(), 0, "Invalid media height.")

            val adStyle = Preconditions.checkNotNull(getAdStyle(adInfo), "AdStyle is null for Slot.")

            val extras = mutableMapOf<String, SlotTracking>()

            val slotVisualId = adStyle.getKey()
            // A null parse result and an exception from parsing both become the same
            // WrongSlotException carrying GFP_NOT_SUPPORTED_VISUAL_KEY.
            val slotViewType = runCatching {
                Preconditions.checkNotNull(SlotViewType.parse(slotVisualId))
            }.getOrElse {
                throw WrongSlotException(
                    "GFP_NOT_SUPPORTED_VISUAL_KEY",
                    "Not supported slot visual key. ${slotVisualId}"
                )
            }

            // A tracking entry is added only when its list is non-empty, so the template never
            // receives empty tracking lists.
            ad.getEventTracking()
                ?.getRenderedImpressions()
                ?.also { batchLogs ->
                    if (batchLogs.isNotEmpty()) {
                        extras.put("slot_impression_1px", SlotTracking("slot_impression_1px", batchLogs))
                    }
                }

            ad.getEventTracking()
                ?.getViewableImpressions()
                ?.also { batchLogs ->
                    if (batchLogs.isNotEmpty()) {
                        extras.put("slot_viewable_imp", SlotTracking("slot_viewable_imp", batchLogs))
                    }
                }

            val images = mutableMapOf<String, ImageResource>()
            // The icon entry is added only when the ad has an icon. The main image entry below is
            // always added.
            adMetadata.getIcon()?.also { icon ->
                ImageResource(
                    name = "icon",
                    creative = icon.getLink(),
                    image = AdImage(
                        null,
                        Uri.parse(icon.getSrc()),
                        2.0,
                        mediaWidth,
                        mediaHeight,
                    ),
                    label = icon.getLabel()?.getText(),
                ).also { images.put("icon", it) }
            }

            media.also { resourceMedia ->
                ImageResource(
                    name = "main_image",
                    creative = resourceMedia.getLink(),
                    image = AdImage(
                        null,
                        Uri.parse(resourceMedia.getSrc()),
                        2.0,
                        mediaWidth,
                        mediaHeight,
                    ),
                    label = resourceMedia.getExtension()?.getLabel(),
                ).also { images.put("main_image", it) }
            }

            val mediaType = media.getType()

            val resources = AdResources(
                mediaType = mediaType,
                texts = createTextAssetMap(adMetadata, theme),
                images = images,
                trackings = extras,
                videoAdOptions = videoAdOptions
            )

            return ResolvedAdForTemplate(
                resources = resources,
                slotViewType = slotViewType
            )
        }

        @JvmStatic
        @WorkerThread
        fun loadMediaExtension(
            extension: MediaExtension,
            requiredAssetsProvider: ResponseParser.RequiredAssetsProvider
        ): Task<ResolvedAd> {
            val taskCompletionSource = TaskCompletionSource<ResolvedAd>()
            val imageRequests = mutableListOf<ImageRequest>()
            // Extension images are collected before the required-asset check. They are used only
            // when that check passes.
            extension.getImages()
                .mapNotNull { (key, asset) -> buildExtensionImageAssets(asset, defaultImageRequestFactory, key) }
                .flatMap { it.getImageRequests() }
                .takeIf { it.isNotEmpty() }
                ?.let { imageRequests.addAll(it) }

            if (hasRequiredAssets(requiredAssetsProvider, extension.getAssets())) {
                val texts = mutableMapOf<String, LabelResource>()
                val images = mutableMapOf<String, ImageResource>()
                val vasts = mutableMapOf<String, VideoResource>()
                val properties = mutableMapOf<String, PropertyResource>()
                val trackings = mutableMapOf<String, SlotTracking>()
                val imageAssets = mutableMapOf<String, MediaExtensionAsset>()
                val vastAssets = mutableMapOf<String, MediaExtensionAsset>()
                val videoAdsRequests = mutableListOf<VideoAdsRequest>()

                // Only asset keys the provider knows are turned into image or VAST requests; other
                // IMAGES and VASTS entries are skipped.
                for ((type, assets) in extension.getAssets()) {
                    when (type) {
                        AssetType.TEXTS -> texts.putAll(
                            assets.associate { asset ->
                                val link = MediaExtensionAsset.parseLink(asset) ?: extension.getDefaultLink()
                                asset.getKey() to LabelResource(asset.getKey(), link, asset.getValue())
                            }
                        )
                        // One extension asset can feed several required images. Entries are keyed
                        // by the required image's key, not by the asset's key.
                        AssetType.IMAGES -> assets.forEach { asset ->
                            requiredAssetsProvider.getImageAssets()[asset.getKey()]?.forEach { requiredImage ->
                                imageAssets[requiredImage.getKey()] = asset
                                imageRequests.add(requiredImage.createRequest(Uri.parse(asset.getValue())))
                            }
                        }
                        // VAST entries, unlike images, keep the asset's own key.
                        AssetType.VASTS -> assets.forEach { asset ->
                            requiredAssetsProvider.getVastAssets()[asset.getKey()]?.let { requiredVast ->
                                vastAssets[asset.getKey()] = asset
                                videoAdsRequests.add(requiredVast.createRequest(VastRequestSource.XmlSource(asset.getValue())))
                            }
                        }
                        AssetType.PROPERTIES -> properties.putAll(
                            assets.associate { asset ->
                                asset.getKey() to PropertyResource(asset.getKey(), asset.getValue())
                            }
                        )
                        AssetType.TRACKINGS -> trackings.putAll(
                            assets.associate { asset ->
                                asset.getKey() to SlotTracking(asset.getKey(), asset.getTrackings())
                            }
                        )
                        else -> {}
                    }
                }

                ResourceRequest.load(ResourceRequest(imageRequests, videoAdsRequests), object : AssetCallback {
                    override fun onAssetResponse(request: ResourceRequest, response: ResourceResponse) {
                        // Every key in imageAssets must have a loaded image in the response, or
                        // the precondition check fails.
                        imageAssets.forEach { (key, asset) ->
                            val image = Preconditions.checkNotNull(response.getImage(key))
                            val link = MediaExtensionAsset.parseLink(asset) ?: extension.getDefaultLink()
                            images[key] = ImageResource(name = key, creative = link, image = image)
                        }
                        // The remaining loaded images came from extension.getImages(). A blank
                        // label text falls back to the extension's label.
                        response.getImages()
                            .filterKeys { !imageAssets.containsKey(it) }
                            .forEach { (key, image) ->
                                extension.getImages()[key]?.let { asset ->
                                    images[key] = ImageResource(
                                        name = key,
                                        creative = asset.getLink(),
                                        image = NdaImage(image, asset.getWidth(), asset.getHeight()),
                                        label = asset.getLabel()?.getText()?.ifBlank { null }
                                            ?: extension.getLabel(),
                                        labelStyle = asset.getLabel()?.getStyle(),
                                    )
                                }
                            }
                        vastAssets.forEach { (key, asset) ->
                            val vast = Preconditions.checkNotNull(response.getVast(key))
                            val link = MediaExtensionAsset.parseLink(asset) ?: extension.getDefaultLink()
                            vasts[key] = VideoResource(key, link, vast)
                        }
                        taskCompletionSource.setResult(
                            AdResources(
                                imageRequests = imageRequests,
                                videoAdsRequests = videoAdsRequests,
                                texts = texts,
                                images = images,
                                vasts = vasts,
                                properties = properties,
                                trackings = trackings
                            )
                        )
                    }

                    override fun onAssetFailure(request: ResourceRequest, exception: Exception) {
                        taskCompletionSource.setException(exception)
                    }
                })
            } else {
                taskCompletionSource.setException(IllegalArgumentException("Required asset is missing."))
            }
            return taskCompletionSource.getTask()
        }

        // Loads icon, extra images and, when autoPlay is on, the main media, all in one request.
        // Text assets need no loading and are built only once that request succeeds.
        @JvmStatic
        fun loadAssets(
            nativeData: AdMetadata,
            nativeAdOptions: AdRenderOptions,
            imageRequestFactory: AdRequestFactory,
            videoAdsRequestFactory: VideoAdsRequestParams,
            videoAdOptions: ResolvedVideoAdOptions?,
            slots: List<ResolvedAdForTemplate>
        ): Task<ResolvedAd> {
            val taskCompletionSource = TaskCompletionSource<ResolvedAd>()

            val iconRequest = buildImageAssets(nativeData.getIcon(), imageRequestFactory, "icon")

            // With autoPlay off, the media image and VAST are not requested, and main_image is
            // absent from the result.
            val needToFetchMedia = nativeAdOptions.autoPlay
            // nativeAdOptions.adCount is what decides whether blurred copies are requested.
            val mediaRequest = if (needToFetchMedia) buildMediaAssets(
                nativeData.getMedia(),
                imageRequestFactory,
                videoAdsRequestFactory,
                nativeAdOptions.adCount
            ) else ResourceRequest()

            val imagesRequest = buildImageAssetsFromMap(nativeData.getImages(), imageRequestFactory)

            val imageRequestList = iconRequest.getImageRequests() + mediaRequest.getImageRequests() + imagesRequest.getImageRequests()

            // The icon request never carries VAST requests, so this list holds only the media
            // VAST.
            val vastAdsRequestList = iconRequest.getVideoAdsRequests() + mediaRequest.getVideoAdsRequests()

            val imageLoadOptions = ImageLoader.Options().copy(nativeAdOptions.theme.layout)

            val resourceRequest = ResourceRequest(
                imageRequestList,
                vastAdsRequestList,
                imageLoadOptions
            )
            ResourceRequest.load(resourceRequest, object : AssetCallback {
                override fun onAssetResponse(request: ResourceRequest, response: ResourceResponse) {
                    val map = createTextAssetMap(nativeData, NdaUtils.toAdProvider(nativeAdOptions))
                    val images = mutableMapOf<String, ImageResource>()
                    val vasts = mutableMapOf<String, VideoResource>()
                    val resourceImages = response.getImages()
                    // main_image and icon take link and label from their own fields. Every other
                    // key is looked up in getImages(), so the blur and thumbnail keys get a null
                    // link and label.
                    resourceImages.forEach { (key, image) ->
                        if (key == "main_image") {
                            val media = nativeData.getMedia()
                            images[key] = ImageResource(
                                name = key,
                                creative = media?.getLink(),
                                image = image,
                                label = getMediaKey(nativeData)
                            )
                        } else if (key == "icon") {
                            val icon = nativeData.getIcon()
                            images[key] = ImageResource(
                                name = key,
                                creative = icon?.getLink(),
                                image = image,
                                label = getIconLabel(nativeData)
                            )
                        } else {
                            val resource = nativeData.getImages()[key]
                            images[key] = ImageResource(
                                name = key,
                                creative = resource?.getLink(),
                                image = image,
                                label = resource?.getLabel()?.getText()
                            )
                        }
                    }
                    val resourceVasts = response.getVasts()
                    // Every loaded VAST is given the media's link.
                    resourceVasts.forEach { (key, vast) ->
                        vasts[key] = VideoResource(
                            key,
                            nativeData.getMedia()?.getLink(),
                            vast
                        )
                    }
                    taskCompletionSource.setResult(
                        AdResources(
                            mediaType = nativeData.getMedia()?.getType(),
                            imageRequests = resourceRequest.getImageRequests(),
                            videoAdsRequests = resourceRequest.getVideoAdsRequests(),
                            texts = map,
                            images = images,
                            vasts = vasts,
                            videoAdOptions = videoAdOptions,
                            slots = slots
                        )
                    )
                }

                override fun onAssetFailure(request: ResourceRequest, exception: Exception) {
                    taskCompletionSource.setException(exception)
                }
            })
            return taskCompletionSource.getTask()
        }

        @JvmStatic
        fun loadMediaAd(
            nativeData: AdMetadata,
            imageRequestFactory: AdRequestFactory,
            videoAdsRequestFactory: VideoAdsRequestParams
        ): Task<ResolvedAd> {
            val taskCompletionSource = TaskCompletionSource<ResolvedAd>()
            val media = Preconditions.checkNotNull(nativeData.getMedia(), "Media is null.")
            val width = Preconditions.checkGreaterThan(media.getWidth(), 0, "Invalid media width.")
            val height = Preconditions.checkGreaterThan(media.getHeight(), 0, "Invalid media height.")

            // A null extension or empty image map contributes no requests. Assets with a blank src
            // are skipped.
            val mediaExtraRequestListFromLink = media.getExtension()?.getImages()
                ?.mapNotNull { (key, asset) -> buildExtensionImageAssets(asset, imageRequestFactory, key) }
                ?.flatMap { it.getImageRequests() }
                ?: emptyList()
            val mediaRequestList = buildMediaAssets(
                media, imageRequestFactory, videoAdsRequestFactory, false
            ).getImageRequests()

            val imageRequestList = mediaExtraRequestListFromLink + mediaRequestList

            val resourceImageMap = mutableMapOf<String, ImageResource>()
            val resourceRequest = ResourceRequest(imageRequestList)
            ResourceRequest.load(resourceRequest, object : AssetCallback {
                override fun onAssetResponse(request: ResourceRequest, response: ResourceResponse) {
                    response.getImages().forEach { (key, bitmap) ->
                        if (key == "main_image") {
                            val mainImage = Preconditions.checkNotNull(response.getImage("main_image"))
                            resourceImageMap[key] = ImageResource(
                                name = key,
                                creative = media.getLink(),
                                image = NdaImage(mainImage, width, height),
                                label = getMediaKey(nativeData)
                            )
                        } else {
                            // Keys not found among the extension images, such as the video
                            // thumbnail, get a resource with no link, label or declared size.
                            val asset = media.getExtension()?.getImages()?.get(key)
                            resourceImageMap[key] = if (asset != null) {
                                ImageResource(
                                    name = key,
                                    creative = asset.getLink(),
                                    image = NdaImage(
                                        bitmap, asset.getWidth(), asset.getHeight()
                                    ),
                                    label = asset.getLabel()?.getText()
                                        ?.ifBlank { null }
                                        ?: media.getExtension()?.getLabel(),
                                    labelStyle = asset.getLabel()?.getStyle(),
                                )
                            } else {
                                ImageResource(
                                    name = key, image = bitmap
                                )
                            }
                        }
                    }
                    taskCompletionSource.setResult(
                        AdResources(
                            mediaType = media.getType(),
                            imageRequests = resourceRequest.getImageRequests(),
                            images = resourceImageMap,
                        )
                    )
                }

                override fun onAssetFailure(request: ResourceRequest, exception: Exception) {
                    taskCompletionSource.setException(exception)
                }
            })
            return taskCompletionSource.getTask()
        }
    }
}
