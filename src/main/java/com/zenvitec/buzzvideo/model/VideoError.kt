/*
 * Errors the video flow can report; only the two network variants carry a network type, which is
 * what isRewardPostbackError checks.
 */
package com.zenvitec.buzzvideo.model

sealed class VideoError {
    data class NetworkDisconnected(val networkType:NetworkType) : VideoError()
    data class NetworkErrorOnConnected(
        val networkType: NetworkType,
        val throwable: Throwable
    ) : VideoError()
    object OutOfMemory : VideoError()
    object PlayerError : VideoError()
    object AlreadyParticipated : VideoError()

    companion object {
        fun isRewardPostbackError(videoError: VideoError?): Boolean {
            videoError ?: return false

            // Errors that are not network errors map to null, so only network errors tagged as
            // reward postback give true; null input gives false.
            val networkType = when(videoError) {
                is NetworkDisconnected -> videoError.networkType
                is NetworkErrorOnConnected -> videoError.networkType
                else -> null
            }

            return networkType == NetworkType.RequestRewardPostback
        }
    }
}
