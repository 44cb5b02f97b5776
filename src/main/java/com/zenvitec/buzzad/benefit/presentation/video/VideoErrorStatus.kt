package com.zenvitec.buzzad.benefit.presentation.video

/** Why a video ad stopped, as the benefit SDK tells its listeners. */
enum class VideoErrorStatus {
    PLAY_ERROR_NETWORK_RECOVERABLE,
    PLAY_ERROR_NETWORK_UNRECOVERABLE,
    PLAY_ERROR_OUT_OF_MEMORY,
    PLAY_ERROR_PLAYER,
    ALREADY_PARTICIPATED
}
