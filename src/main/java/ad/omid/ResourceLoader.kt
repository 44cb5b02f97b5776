/*
 * Starts loading every image and VAST request in a ResourceRequest and reports one combined
 * outcome to an AssetCallback. Results go into two maps keyed by the tag that each request carries
 * in its bundle. A CountdownCallback sized to the total request count chooses between delivering
 * the filled maps and delivering the first failure. Images are loaded through ImageLoader as one
 * batch, while each video request gets its own VastResolver. A request without a tag, or a video
 * request whose source is not a VastRequestSource, counts as a failure even if its content loaded.
 */
package ad.omid

import image.Listener
import image.ImageLoader
import image.ImageRequest
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.naver.ads.internal.video.VastResolver
import com.naver.ads.util.CountdownCallback
import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.ResolvedVast
import com.naver.ads.video.vast.raw.Extension
import com.naver.gfpsdk.AdImage
import vastparser.VastResolverListener

object ResourceLoader {
    /**
     * Lets Java callers write ResourceLoader.load directly, without going through INSTANCE.
     */
    @JvmStatic
    fun load(
        resourceRequest: ResourceRequest,
        callback: AssetCallback,
    ) {
        val totalRequestCount = resourceRequest.totalRequestCount
        // With no requests, no load ever calls reportSuccess() or reportFailure(), so the empty
        // result is delivered here instead.
        if (totalRequestCount <= 0) {
            callback.onAssetResponse(resourceRequest, ResourceResponse(emptyMap(), emptyMap()))
            return
        }

        // Load callbacks fill these maps, and onAllSucceeded() hands the same maps to the response,
        // keyed by each request's tag.
        val images = mutableMapOf<String, AdImage>()
        val vasts = mutableMapOf<String, ResolvedVast>()
        // The count covers image and video requests together. Each request must report exactly
        // once, through reportSuccess() on success or reportFailure() on failure.
        val loadCountdown = object : CountdownCallback(totalRequestCount) {
            override fun onAllSucceeded() {
                callback.onAssetResponse(resourceRequest, ResourceResponse(images, vasts))
            }

            override fun onFirstFailure(errorMessage: String) {
                callback.onAssetFailure(resourceRequest, IllegalStateException(errorMessage))
            }
        }


        // Skipping an empty list is safe because totalRequestCount counts only the requests that
        // are present, so the countdown can still reach zero.
        if (resourceRequest.imageRequests.isNotEmpty()) {
            ImageLoader.load(
                resourceRequest.imageRequests,
                object : Listener {
                    override fun onResponse(imageRequest: ImageRequest, bitmap: Bitmap) {
                        // This reads the key that ResourceRequest.createTagBundle writes. An image
                        // built without that bundle fails here even though its bitmap arrived.
                        val tag = imageRequest.extras?.getString("tag")
                        if (tag != null) {
                            // A duplicate tag overwrites the earlier image but still counts as a
                            // success, so the response can hold fewer entries than there were
                            // requests. The drawable uses the system Resources, and its width and
                            // height are the bitmap's pixel sizes.
                            images[tag] = AdImage(
                                BitmapDrawable(Resources.getSystem(), bitmap),
                                imageRequest.uri,
                                imageRequest.scale,
                                bitmap.width,
                                bitmap.height
                            )
                            loadCountdown.reportSuccess()
                        } else {
                            loadCountdown.reportFailure("Tag is required.")
                        }
                    }

                    override fun onFailure(imageRequest: ImageRequest, e: Exception) {
                        // The fallback text is used because onFirstFailure needs a non-null
                        // message.
                        loadCountdown.reportFailure(e.message ?: "Failed to request image.")
                    }
                }
            )
        }

        if (resourceRequest.videoAdsRequests.isNotEmpty()) {
            // Each video request is resolved separately, and each one reports to the shared
            // countdown once.
            resourceRequest.videoAdsRequests.forEach { videoAdsRequest ->
                when (val source = videoAdsRequest.source) {
                    is VastRequestSource -> {
                        VastResolver(httpClient = resourceRequest.videoAdsOptimizationOptions)
                                .parse(source, videoAdsRequest, object : VastResolverListener {
                                    override fun onParsedResolvedVast(resolvedVast: ResolvedVast) {
                                        // Video requests keep their tag in extra rather than
                                        // extras, under the same key. A duplicate tag replaces the
                                        // earlier VAST.
                                        val tag = videoAdsRequest.extra?.getString("tag")
                                        if (tag != null) {
                                            vasts[tag] = resolvedVast
                                            loadCountdown.reportSuccess()
                                        } else {
                                            loadCountdown.reportFailure("Tag is required.")
                                        }
                                    }

                                    override fun onFailedToParse(
                                        error: VideoAdLoadError,
                                        extensions: List<Extension>
                                    ) {
                                        loadCountdown.reportFailure(
                                            error.message ?: "Failed to parse ResolvedVast."
                                        )
                                    }
                                })
                    }

                    else -> {
                        // A non-VAST source must still report, or the countdown could never
                        // finish. This failure is reported synchronously, while load is still
                        // running.
                        loadCountdown.reportFailure("Source is not instance of VastRequestSource.")
                    }
                }
            }
        }
    }
}
