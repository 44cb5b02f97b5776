package app.video.ads

/** The media types a video ad's media file may have and the player takes. */
enum class MimeType(val mimeType: String) {
    MP4("video/mp4"),
    THREE_GPP("video/3gpp"),
    WEBM("video/webm"),
}
