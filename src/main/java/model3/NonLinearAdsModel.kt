package model3

import com.naver.ads.video.vast.raw.Tracking

/** The NonLinearAds element of a VAST Creative. */
interface NonLinearAdsModel {
    val nonLinears: List<NonLinearAd>
    val trackingEvents: List<Tracking>
}
