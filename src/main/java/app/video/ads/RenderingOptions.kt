package app.video.ads

/**
 * The options that choose the media file of a video ad.
 */
interface RenderingOptions {
    val maxBitrateKbps: Int

    /** The media types a media file may have to be kept. */
    val mimeTypes: List<MimeType>

    /** The index the chosen media is tagged with (the first creative unless an option says otherwise). */
    val creativeIndex: Int
        get() = 0
}
