package app.video.ads

/** Where the playback of a video ad stands, as the ad manager and its views see it. */
enum class PlayerState {
    STATE_NONE,
    STATE_PLAYING,
    STATE_PAUSED,
    STATE_ENDED,
}
