package model

import com.naver.ads.internal.video.model3.Wrapper
import model3.Ad2

/** One VAST Ad element: its attributes and either an InLine or a Wrapper. */
interface Ad {
    val id: String?
    val sequence: Int?
    val conditionalAd: Boolean
    val adType: AdType
    val inLine: Ad2?
    val wrapper: Wrapper?
}
