package app.video.ads

/** Whether a video ad error happened while loading or while playing the ad. */
enum class ErrorType {
    LOAD,
    PLAY
}
