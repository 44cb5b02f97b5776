package ad.omid

import com.naver.gfpsdk.AdType
import com.naver.gfpsdk.MediaAsset

/**
 * JvmOverloads lets Java callers omit trailing arguments. The defaults are UNKNOWN type, ratio -1
 * and no controller.
 */
data class GfpMediaDataImpl @JvmOverloads constructor(

    private val mediaType: AdType = AdType.UNKNOWN,
    private val aspectRatio: Float = -1f,
    val videoController: PlayerController? = null,

) : MediaAsset {
    override fun getMediaType(): AdType = mediaType

    override fun getAspectRatio(): Float = aspectRatio

    override fun getMediaSource(): PlayerController? {
        return videoController
    }
}
