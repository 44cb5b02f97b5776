/*
 * Decodes a fetch result's stream into a full-size Bitmap with no sampling or size limit. It turns
 * out-of-memory errors and null results into IOException. DefaultDecoderFactory builds a new
 * decoder for each fetch result.
 */
package decode

import fetch.FetchResult
import fetch.StreamFetchResult

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.io.IOException
import java.io.InputStream

/**
 * A [Decoder] that decodes a *full size* [Bitmap] into memory.
 */
internal class DefaultDecoder(
    fetchResult: FetchResult,
) : Decoder(fetchResult) {
    @Throws(IOException::class)
    override fun decode(): Bitmap {
        // The when handles StreamFetchResult, and decodeStream closes the stream opened here.
        return when (fetchResult) {
            is StreamFetchResult -> decodeStream(fetchResult.openStream())
        }
    }

    /**
     * Reads a [Bitmap] at full size, without any decoding options.
     */
    @Throws(IOException::class)
    private fun decodeStream(stream: InputStream): Bitmap {
        return stream.use { stream ->
            try {
                BitmapFactory.decodeStream(stream, null, null)
            } catch (oom: OutOfMemoryError) {
                // Wrapping OutOfMemoryError lets callers treat every decode failure as an
                // IOException.
                throw IOException("Failed to decode bitmap.", oom)
            }
        }
            ?: throw IOException("Failed to decode bitmap. bitmap is null.")
    }

    class DefaultDecoderFactory : Decoder.DecoderFactory {
        override fun create(fetchResult: FetchResult): Decoder {
            return DefaultDecoder(fetchResult)
        }
    }
}
