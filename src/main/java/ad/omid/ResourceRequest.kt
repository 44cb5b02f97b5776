/*
 * Describes a batch of image and video ad requests to load together, along with the options given
 * to VAST resolution. The companion builds the tag bundle that every request needs and forwards
 * load to ResourceLoader.
 */
package ad.omid

import image.ImageRequest
import android.os.Bundle
import app.video.ads.RenderingOptions
import app.video.ads.VideoAdsRenderingOptions
import com.naver.ads.video.VideoAdsRequest

data class ResourceRequest(
    val imageRequests: List<ImageRequest> = emptyList(),
    val videoAdsRequests: List<VideoAdsRequest> = emptyList(),
    val videoAdsOptimizationOptions: RenderingOptions = VideoAdsRenderingOptions()
) {
    /**
     * This is computed once, from the list sizes, when the object is built. ResourceLoader uses it
     * as the countdown size.
     */
    val totalRequestCount = imageRequests.size + videoAdsRequests.size

    companion object {
        /**
         * ResourceLoader looks this key up as a literal string, so the two must stay equal.
         */
        const val TAG_KEY = "tag"

        @JvmStatic
        fun createTagBundle(tag: String) = Bundle().apply {
            putString(TAG_KEY, tag)
        }

        @JvmStatic
        fun load(resourceRequest: ResourceRequest, callback: AssetCallback) {
            ResourceLoader.load(resourceRequest, callback)
        }
    }
}
