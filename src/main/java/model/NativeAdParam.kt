package model

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.LoadStateListener

/**
 * What a native ad request hands the native adapter: its render options, the click handler and
 * the listener told when the user shows interest.
 */
data class NativeAdParam @JvmOverloads constructor(
    val nativeAdOptions: AdRenderOptions,
    val clickHandler: ClickHandler? = null,
    val userShowInterestListener: LoadStateListener? = null,
)
