package com.naver.ads.video.vast

import android.os.Parcelable

/** Where an ad stands in its pod: its position (from 1), the pod's size and its time offset. */
interface ResolvedAdPodInfo : Parcelable {
    val adPosition: Int
    val totalAds: Int
    val timeOffsetMillis: Long
}
