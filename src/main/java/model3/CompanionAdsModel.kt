package model3

import com.naver.ads.video.vast.ResolvedCompanion

/** The CompanionAds element of a VAST Creative. */
interface CompanionAdsModel {
    val required: ResolvedCompanion.Required?
    val companions: List<Companion>
}
