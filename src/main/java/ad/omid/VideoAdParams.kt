package ad.omid

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.AdPosition

/**
 * What a video ad request hands the video adapter: the request options (the linear ad's roll
 * position) and the click handler, if any.
 */
data class VideoAdParams(val options: Options, val clickHandlerOrNull: ClickHandler?) {
    data class Options(val linearAdType: AdPosition?)
}
