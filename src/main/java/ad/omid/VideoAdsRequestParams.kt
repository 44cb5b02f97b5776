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
        // retry goes to maxRedirects and the tag to the request's extra. allowSkip has no
        // counterpart in the request. A native ad's media plays out-stream, with no content.
        public fun createRequest(
            source: VastRequestSource,
            tag: String,
        ): VideoAdsRequest =
            VideoAdsRequest(
                source = source,
                adWillAutoPlay = autoPlay,
                adWillPlayMuted = muted,
                maxRedirects = retry,
                inStreamAd = false,
                extra = ResourceRequest.createTagBundle(tag),
            )
    }
