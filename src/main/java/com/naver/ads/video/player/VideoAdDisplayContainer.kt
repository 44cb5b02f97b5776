/*
 * Holds the view group that ads are shown in, the ad player, and an optional companionAdSlot.
 */
package com.naver.ads.video.player

import android.view.ViewGroup

data class VideoAdDisplayContainer @JvmOverloads constructor(
    val adContainer: ViewGroup,
    val adPlayer: AdPlayer,
    val companionAdSlot: AdPlayer2? = null,
)
