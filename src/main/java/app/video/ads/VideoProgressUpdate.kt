/*
 * An immutable snapshot of playback position, buffered time and duration in milliseconds. UNSET
 * holds -1 in all three fields.
 */
package app.video.ads

import kotlin.jvm.JvmField
import kotlin.math.roundToLong

data class VideoProgressUpdate(
    val currentTimeMillis: Long,
    val bufferedTimeMillis: Long,
    val durationTimeMillis: Long
) {
    /**
     * Rounds to the nearest second, so 1500 gives 2 and 1 gives 0. Zero or negative input gives
     * -1.
     */
    val currentTimeSeconds: Long =
        if (currentTimeMillis > 0) (currentTimeMillis.toDouble() / 1000.toLong()).roundToLong() else -1

    val bufferedTime: Long
        get() = bufferedTimeMillis

    val currentTime: Long
        get() = currentTimeMillis

    val durationTime: Long
        get() = durationTimeMillis

    companion object {
        @JvmField val UNSET: VideoProgressUpdate = VideoProgressUpdate(-1, -1, -1)
    }
}
