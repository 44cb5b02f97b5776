package ad.omid

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.F_2
import com.naver.gfpsdk.Q0_2

/**
 * Mutable parameters of a banner ad: its options, click handler and user-show-interest listener.
 */
internal data class BannerAdMutableParam(
    val bannerAdOptions: F_2,
    val clickHandler: ClickHandler? = null,
    val userShowInterestListener: Q0_2? = null
)
