package com.naver.ads.video.vast


import android.os.Parcelable

import com.naver.ads.video.player.ClickThroughAd
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.Tracking
import com.naver.ads.video.vast.raw.UniversalAdId


/**
 * A creative with click data from ClickThroughAd. Its id, sequence and ad id may all be null.
 */
interface ResolvedCreative : ClickThroughAd, Parcelable {

    val id: String?

    val sequence: Int?

    val adId: String?

    val apiFramework: String?

    val universalAdIds: List<UniversalAdId>

    /**
     * Creative-level extensions, separate from ResolvedAd.getExtensions.
     */
    val creativeExtensions: List<Extension>

    /**
     * Never null, but the list may be empty.
     */
    val trackingEvents: List<Tracking>
}
