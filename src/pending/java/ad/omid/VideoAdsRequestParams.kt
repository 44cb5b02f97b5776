package ad.omid

import com.naver.ads.video.VastRequestSource
import com.naver.ads.video.VideoAdsRequest

public class VideoAdsRequestParams
    constructor(
        val autoPlay: Boolean = true,
        val muted: Boolean = true,
        val retry: Int = 5,
        val allowSkip: Boolean = true,
    ) {
        // retry goes to lowerBoundForSkipLogic and allowSkip goes to allowerTolerance. Auto-resize
        // and forced English are always off.
        public fun createRequest(
            source: VastRequestSource,
            tag: String,
        ): VideoAdsRequest =
            VideoAdsRequest(
                vastRequestSource = source,
                autoPlay = autoPlay,
                muted = muted,
                lowerBoundForSkipLogic = retry,
                isAutoResize = false,
                forcedEnglish = false,
                allowerTolerance = allowSkip,
                tagBundle = TagBundle.createBundle(tag),
            )
    }
