/*
 * Lists the stages a player's playback moves through.
 */
package com.naver.ads.video.player

import java.util.EnumSet

enum class PlaybackState {

    IDLE,

    PREPARING,

    PREPARED,

    PLAYING,

    PAUSED,

    ENDED;

    companion object {
        @JvmStatic
        fun isActive(v: PlaybackState?): Boolean {
            return EnumSet.of(
                PREPARED,
                PLAYING,
                PAUSED,
                ENDED
            ).contains(v)
        }
    }
}
