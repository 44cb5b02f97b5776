package model3

import com.naver.ads.internal.video.model3.Icon
import com.naver.ads.internal.video.model3.MediaFilesModel
import com.naver.ads.video.vast.raw.Tracking

/** The Linear element of a VAST Creative; offsets and durations in milliseconds. */
interface LinearElement {
    val skipOffset: Long
    val duration: Long
    val mediaFiles: MediaFilesModel?
    val adParameters: AdParameters?
    val trackingEvents: List<Tracking>
    val videoClicks: VideoClicks?
    val icons: List<Icon>
}
