package decode

import fetch.FetchResult

import android.graphics.Bitmap

import java.io.IOException

/**
 * Base class for decoding [Bitmap]s.
 */
abstract class Decoder(
    /**
     * The [FetchResult] to decode.
     */
    val fetchResult: FetchResult,
) {
    /**
     * Decode this [FetchResult] into a [Bitmap].
     */
    @Throws(IOException::class)
    abstract fun decode(): Bitmap

    /**
     * Creates [Decoder] instances for each request.
     */
    interface DecoderFactory {
        /**
         * Create a new [Decoder] for the provided [fetchResult].
         */
        fun create(fetchResult: FetchResult): Decoder
    }
}
