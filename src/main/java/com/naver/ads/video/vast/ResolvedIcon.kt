package com.naver.ads.video.vast


import android.os.Parcelable

import com.naver.ads.video.player.ClickThroughAd
import com.naver.ads.video.player.ImpressionProvider

import ads.Trackable

interface ResolvedIcon : ClickThroughAd, ImpressionProvider, Trackable, Parcelable {

    /**
     * Width and height are nullable, while duration and offset are primitives and always hold a
     * value.
     */
    val width: Int?

    val height: Int?

    /**
     * Positions are strings, not numbers.
     */
    val xPosition: String?

    val yPosition: String?

    val duration: Long

    val offset: Long

    val apiFramework: String?

    val program: String?
}
