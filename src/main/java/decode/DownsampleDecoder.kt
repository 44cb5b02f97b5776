package decode

import fetch.FetchResult
import fetch.StreamFetchResult

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.annotation.VisibleForTesting

import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream

import kotlin.math.roundToInt

/**
 * A [Decoder] that supports reading and downsampling images if required.
 *
 * @param maxSize Decode images to fit within this [maxSize].
 * @param downsampling If true, downsample images by powers of two until they fit within
 *  [maxSize]. If false, fail on images that are bigger than [maxSize].
 */
class DownsampleDecoder(
    fetchResult: FetchResult,
    @get:VisibleForTesting val maxSize: Int = 0,
    @get:VisibleForTesting val downsampling: Boolean = false,
) : Decoder(fetchResult) {
    @Throws(IOException::class)
    override fun decode(): Bitmap {
        return when (fetchResult) {
            is StreamFetchResult -> decodeStream(fetchResult.openStream())
        }
    }

    /**
     * Reads a [Bitmap], downsampling it if necessary to fit in the max bitmap size.
     */
    @Throws(IOException::class)
    internal fun decodeStream(stream: InputStream): Bitmap {
        // use() closes the source stream on every path; a null bitmap from the final decode
        // becomes an IOException after the elvis.
        return stream.use { stream ->
            val maxSize = if (this.maxSize > 0) this.maxSize else MAX_BITMAP_BYTES
            try {
                BufferedInputStream(stream).use { bufferedStream ->
                    // Read and enforce the image bounds first.
                    bufferedStream.mark(MAX_BITMAP_BYTES)
                    val bounds = createOptions()
                    // Bounds-only decoding fills outWidth and outHeight without allocating pixels;
                    // its null return is ignored.
                    bounds.inJustDecodeBounds = true
                    BitmapFactory.decodeStream(bufferedStream, null, bounds)

                    // Downsample the image's size while it's above the max size.
                    if (downsampling) {
                        var inSampleSize = 1
                        // Example: 4000x3000 gives 48,000,000 bytes, above 16,777,215; at sample
                        // size 2 it is 2000x1500x4 = 12,000,000, so the loop stops at 2.
                        while (
                            bounds.outWidth / inSampleSize *
                            (bounds.outHeight / inSampleSize) *
                            BYTES_PER_PIXEL >
                            maxSize
                        ) {
                            inSampleSize *= 2
                        }
                        bounds.inSampleSize = inSampleSize

                        // Throw an exception if the image is above the max size.
                    } else if (
                        bounds.outWidth * bounds.outHeight *
                        BYTES_PER_PIXEL >
                        maxSize
                    ) {
                        // Example: 16777215 / 1024 = 16383 by integer division, then / 1024.0f is
                        // 15.999, which rounds to 16.
                        val maxSizeMb = (maxSize / 1024 / 1024.0f).roundToInt()
                        throw IOException("Failed to decode bitmap. Bitmap size is bigger than $maxSizeMb mb (w: ${bounds.outWidth}, h: ${bounds.outHeight}).")
                    }

                    // Actually decode the bitmap.
                    bounds.inJustDecodeBounds = false
                    // Rewinds to the mark so the real decode starts again at the image header.
                    bufferedStream.reset()
                    BitmapFactory.decodeStream(bufferedStream, null, bounds)
                }
            } catch (oom: OutOfMemoryError) {
                // Out of memory is rethrown as IOException, so callers handle a single failure
                // type.
                throw IOException("Failed to decode bitmap.", oom)
            }
        }
            ?: throw IOException("Failed to decode bitmap. bitmap is null.")
    }

    /**
     * Each decode gets fresh Options, because the bounds pass mutates them.
     */
    @VisibleForTesting
    internal fun createOptions(): BitmapFactory.Options {
        return BitmapFactory.Options()
    }

    companion object {
        /**
         * Equal to 2^24 - 1 bytes, just under 16 MB; it is also the mark read limit.
         */
        const val MAX_BITMAP_BYTES = 16777215

        // Assume 4 bytes per pixel.
        const val BYTES_PER_PIXEL = 1.0 * 4.0
    }

    /**
     * Defaults of 0 and false mean a MAX_BITMAP_BYTES limit that fails on oversized images instead
     * of shrinking them.
     */
    class DownsampleDecoderFactory(
        private val maxSize: Int = 0,
        private val downsampling: Boolean = false,
    ) : Decoder.DecoderFactory {
        override fun create(fetchResult: FetchResult): Decoder {
            return DownsampleDecoder(fetchResult, maxSize, downsampling)
        }
    }
}
