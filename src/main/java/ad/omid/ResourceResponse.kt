/*
 * Holds the loaded images and resolved VASTs by request tag. A lookup returns null for an unknown
 * tag.
 */
package ad.omid

import com.naver.ads.video.vast.ResolvedVast
import com.naver.gfpsdk.AdImage

data class ResourceResponse(
    val images: Map<String, AdImage>,
    val vasts: Map<String, ResolvedVast>,
) {
    fun getImage(tag: String) = images[tag]
    fun getVast(tag: String) = vasts[tag]
}
