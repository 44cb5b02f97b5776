package com.zenvitec.buzzad.benefit.presentation.video.data.mapper

import com.zenvitec.buzzad.benefit.presentation.video.VideoErrorStatus
import com.zenvitec.buzzvideo.model.VideoError

/** The player's error in the benefit SDK's terms: a lost connection may come back, a failed call not. */
object VideoErrorMapper {
    fun transform(videoError: VideoError): VideoErrorStatus = when (videoError) {
        is VideoError.NetworkDisconnected -> VideoErrorStatus.PLAY_ERROR_NETWORK_RECOVERABLE
        is VideoError.NetworkErrorOnConnected -> VideoErrorStatus.PLAY_ERROR_NETWORK_UNRECOVERABLE
        VideoError.OutOfMemory -> VideoErrorStatus.PLAY_ERROR_OUT_OF_MEMORY
        VideoError.PlayerError -> VideoErrorStatus.PLAY_ERROR_PLAYER
        VideoError.AlreadyParticipated -> VideoErrorStatus.ALREADY_PARTICIPATED
    }
}
