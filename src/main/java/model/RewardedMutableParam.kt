package model

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.AdOptions

/**
 * What a rewarded ad request hands the rewarded adapter: its options and the click handler.
 */
data class RewardedMutableParam @JvmOverloads constructor(
    val adOptions: AdOptions,
    val clickHandler: ClickHandler? = null,
)
