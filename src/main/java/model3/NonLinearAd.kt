package model3

import com.naver.ads.video.vast.raw.StaticResource

/** The NonLinear element of a VAST NonLinearAds; the minimum duration in milliseconds. */
interface NonLinearAd {
    val id: String?
    val width: Int?
    val height: Int?
    val expandedWidth: Int?
    val expandedHeight: Int?
    val scalable: Boolean?
    val maintainAspectRatio: Boolean?
    val apiFramework: String?
    val minSuggestedDuration: Long
    val staticResources: List<StaticResource>
    val iFrameResources: List<String>
    val htmlResources: List<String>
    val nonLinearClickThrough: String?
    val nonLinearClickTrackings: List<String>
}
