package com.naver.ads.video.player

/** What every ad player offers: its ad's progress, and its end. */
interface BaseAdPlayer : AdProgressProvider {
    fun destroy()
}
