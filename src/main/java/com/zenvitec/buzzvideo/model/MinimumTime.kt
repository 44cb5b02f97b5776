/*
 * Parcelable rule for how many whole seconds of a video must be watched, chosen by its type and
 * value.
 */
package com.zenvitec.buzzvideo.model

import android.os.Parcelable

@kotlinx.android.parcel.Parcelize
data class MinimumTime(
    val type: Type,
    val value: Int
) : Parcelable {
    enum class Type {
        PlayEnd,
        PlayStart,
        Percentage,
        Time,
        Unknown
    }

    /**
     * Returns -1 for a non-positive duration; otherwise it works in whole seconds from
     * milliseconds, e.g. 30500 ms with Percentage 50 gives 30 * 50 / 100 = 15.
     */
    fun makeMinimumTimeInSecond(videoDuration: Long): Long {
        if (videoDuration <= 0) {
            return -1L
        }
        val videoDurationInSeconds = clampDuration(videoDuration) / 1000

        val minimumTime = when (type) {
            Type.Percentage -> videoDurationInSeconds * value / 100
            Type.Time -> value.toLong()
            // PlayStart needs only one second, the smallest result allowed.
            Type.PlayStart -> 1L
            Type.PlayEnd,
            Type.Unknown -> videoDurationInSeconds
        }

        // never longer than the video, and at least one second
        return minOf(minimumTime, videoDurationInSeconds).takeIf { it > 0 } ?: 1L
    }

    private fun clampDuration(videoDuration: Long): Long {
        return if (videoDuration < 0) 0 else videoDuration
    }
}
