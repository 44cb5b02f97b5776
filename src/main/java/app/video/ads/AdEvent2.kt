package app.video.ads

import com.naver.ads.video.vast.SelectedAd

/** An event of a playing video ad: its type, the ad it concerns (none for the whole pod) and its data. */
interface AdEvent2 {
    val ad: SelectedAd?
    val type: AdEventType
    val adData: Map<String, String>

    fun interface AdEventListener2 {
        fun onVideoAdEvent(event: AdEvent2)
    }
}
