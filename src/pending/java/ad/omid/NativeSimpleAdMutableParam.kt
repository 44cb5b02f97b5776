package ad.omid

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.NativeSimpleAdOptions
import com.naver.gfpsdk.UserShowInterestListener

data class NativeSimpleAdMutableParam @JvmOverloads constructor(
    val nativeSimpleAdOptions: NativeSimpleAdOptions,
    val clickHandler: ClickHandler? = null,
    val userShowInterestListener: UserShowInterestListener? = null
) {
    override fun toString(): String {
        return "NativeSimpleAdMutableParam(nativeSimpleAdOptions=$nativeSimpleAdOptions, clickHandler=$clickHandler, userShowInterestListener=$userShowInterestListener)"
    }
}
