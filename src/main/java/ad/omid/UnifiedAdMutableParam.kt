package ad.omid

import com.naver.ads.util.ClickHandler
import com.naver.gfpsdk.AdLoadConfig
import com.naver.gfpsdk.AdRenderOptions
import com.naver.gfpsdk.AdRequestOptions
import com.naver.gfpsdk.LoadStateListener
import model.NativeAdParam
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
        val bannerAdOptions: AdRequestOptions,
        val nativeAdOptions: AdRenderOptions,
        val nativeSimpleAdOptions: AdLoadConfig,
        val clickHandler: ClickHandler? = null,
        val userShowInterestListener: LoadStateListener? = null,
    ) {
        fun toBannerParam() =
            BannerAdMutableParam(
                bannerAdOptions = bannerAdOptions,
                clickHandler = clickHandler,
                userShowInterestListener = userShowInterestListener,
            )

        fun toNativeParam() =
            NativeAdParam(
                nativeAdOptions = nativeAdOptions,
                clickHandler = clickHandler,
                userShowInterestListener = userShowInterestListener,
            )

        fun toNativeSimpleParam() =
            NativeSimpleAdMutableParam(
                nativeSimpleAdOptions = nativeSimpleAdOptions,
                clickHandler = clickHandler,
                userShowInterestListener = userShowInterestListener,
            )
    }
