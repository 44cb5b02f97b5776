/*
 * Null-tolerant player checks: a null player counts as muted but not finished, and only a
 * SimpleExoPlayer can count as muted.
 */
package com.zenvitec.buzzvideo.player.exo

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

object VideoUtils {
    fun isMuted(player: Player?) = player?.let { it is SimpleExoPlayer && it.volume == 0f } ?: true
    fun isVideoFinished(player: Player?) = player?.let { it.playbackState == Player.STATE_ENDED && it.currentPosition >= it.duration } ?: false
}
