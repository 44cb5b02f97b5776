package ad.omid

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.AdRequestOptions
import com.naver.gfpsdk.LoadStateListener

/**
 * Mutable parameters of a banner ad: its options, click handler and user-show-interest listener.
 */
data class BannerAdMutableParam(
    val bannerAdOptions: AdRequestOptions,
    val clickHandler: ClickHandler? = null,
    val userShowInterestListener: LoadStateListener? = null
)
