/*
 * Bundles an ad load configuration with an optional click handler and an optional load-state
 * listener. The @JvmOverloads constructor lets Java callers leave out the two trailing nullable
 * arguments.
 */
package ad.omid

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.AdLoadConfig
import com.naver.gfpsdk.LoadStateListener

data class NativeSimpleAdMutableParam @JvmOverloads constructor(
    val nativeSimpleAdOptions: AdLoadConfig,
    val clickHandler: ClickHandler? = null,
    val userShowInterestListener: LoadStateListener? = null
) {
    override fun toString(): String {
        return "NativeSimpleAdMutableParam(nativeSimpleAdOptions=$nativeSimpleAdOptions, clickHandler=$clickHandler, userShowInterestListener=$userShowInterestListener)"
    }
}
