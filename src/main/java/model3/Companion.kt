package model3

import com.naver.ads.video.vast.ResolvedCompanion
import com.naver.ads.video.vast.raw.StaticResource
import com.naver.ads.video.vast.raw.Tracking

/** The Companion element of a VAST CompanionAds. */
interface Companion {
    val width: Int
    val height: Int
    val id: String?
    val assetWidth: Int?
    val assetHeight: Int?
    val expandedWidth: Int?
    val expandedHeight: Int?
    val adSlotId: String?
    val renderingMode: ResolvedCompanion.RenderingMode
    val staticResources: List<StaticResource>
    val iFrameResources: List<String>
    val htmlResources: List<String>
    val adParameters: AdParameters?
    val altText: String?
    val companionClickTrackings: List<String>
    val companionClickThrough: String?
    val trackingEvents: List<Tracking>
}
