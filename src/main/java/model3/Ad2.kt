package model3

import com.naver.ads.video.vast.raw.AdSystem
import com.naver.ads.video.vast.raw.Advertiser
import com.naver.ads.video.vast.raw.Category
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.Pricing
import com.naver.ads.video.vast.raw.Verification
import com.naver.ads.video.vast.raw.ViewableImpression

/** The InLine element of a VAST Ad. */
interface Ad2 {
    val adSystem: AdSystem?
    val adTitle: String?
    val impressions: List<String>
    val adServingId: String?
    val categories: List<Category>
    val description: String?
    val advertiser: Advertiser?
    val pricing: Pricing?
    val survey: String?
    val errors: List<String>
    val adVerifications: List<Verification>
    val creatives: List<Creative>
    val extensions: List<Extension>
    val viewableImpression: ViewableImpression?
    val expires: Int?
}
