package com.naver.ads.internal.video.model3

import com.naver.ads.internal.video.IconClicks
import com.naver.ads.video.vast.raw.StaticResource

/** The Icon element of a VAST Linear; duration and offset in milliseconds. */
interface Icon {
    val program: String?
    val width: Int?
    val height: Int?
    val xPosition: String?
    val yPosition: String?
    val duration: Long
    val offset: Long
    val apiFramework: String?
    val staticResources: List<StaticResource>
    val iFrameResources: List<String>
    val htmlResources: List<String>
    val iconClicks: IconClicks?
    val iconViewTracking: String?
}
