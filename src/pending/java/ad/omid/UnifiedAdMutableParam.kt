package ad.omid

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.F_2
import com.naver.gfpsdk.Q0_2
import com.naver.gfpsdk.V_2
import com.naver.gfpsdk.Y_2
import kotlin.jvm.JvmOverloads

/**
 * 배너, 네이티브, 네이티브 심플 광고의 매개변수를 만드는 공통 매개변수입니다.
 *
 * @param bannerAdOptions 배너 광고 옵션.
 * @param nativeAdOptions 네이티브 광고 옵션.
 * @param nativeSimpleAdOptions 네이티브 심플 광고 옵션.
 * @param clickHandler 광고 클릭 처리기.
 * @param userShowInterestListener 사용자 관심 표시 리스너.
 */
data class UnifiedAdMutableParam
    @JvmOverloads
    constructor(
        val bannerAdOptions: F_2,
        val nativeAdOptions: V_2,
        val nativeSimpleAdOptions: Y_2,
        val clickHandler: ClickHandler? = null,
        val userShowInterestListener: Q0_2? = null,
    ) {
        fun toBannerParam() =
            BannerAdMutableParam(
                adRequestOptions = bannerAdOptions,
                clickHandler = clickHandler,
                userShowInterestListener = userShowInterestListener,
            )

        fun toNativeParam() =
            AppCategoryResolver(
                adRenderOptions = nativeAdOptions,
                clickHandler = clickHandler,
                userShowInterestListener = userShowInterestListener,
            )

        fun toNativeSimpleParam() =
            NativeSimpleAdParam(
                adLoadConfig = nativeSimpleAdOptions,
                clickHandler = clickHandler,
                userShowInterestListener = userShowInterestListener,
            )
    }
