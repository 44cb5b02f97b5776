package ad.omid

import image.ImageRequest
import android.os.Bundle
import app.video.ads.RenderingOptions
import com.naver.ads.video.VideoAdsRequest
import vastparser.VastParserProvider

data class ResourceRequest(
    val imageRequests: List<ImageRequest> = emptyList(),
    val videoAdsRequests: List<VideoAdsRequest> = emptyList(),
    val videoAdsOptimizationOptions: RenderingOptions = VastParserProvider.Config()
) {
    /**
     * ResourceLoader checks this sum. At zero it answers at once with empty maps.
     */
    val totalRequestCount = imageRequests.size + videoAdsRequests.size

    companion object {
        /**
         * ResourceLoader reads this key from image extras and video request bundles, and stores
         * results under its value.
         */
        const val TAG_KEY = "tag"

        @JvmStatic
        fun createTagBundle(tag: String) = Bundle().apply {
            putString(TAG_KEY, tag)
        }

        fun ResourceRequest.loadResources(callback: AssetCallback) {
            ResourceLoader.load(this, callback)
        }
    }
}
