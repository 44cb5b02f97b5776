package app.video.ads

/**
 * The options that choose the media file of a video ad.
 */
interface RenderingOptions {
    val maxBitrateKbps: Int
}
