package model3

import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.UniversalAdId

/** The Creative element of a VAST InLine or Wrapper. */
interface Creative {
    val id: String?
    val adId: String?
    val sequence: Int?
    val apiFramework: String?
    val universalAdIds: List<UniversalAdId>
    val creativeExtensions: List<Extension>
    val linear: LinearElement?
    val nonLinearAds: NonLinearAdsModel?
    val companionAds: CompanionAdsModel?
}
