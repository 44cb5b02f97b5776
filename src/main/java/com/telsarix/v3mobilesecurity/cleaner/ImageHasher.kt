package com.telsarix.v3mobilesecurity.cleaner

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import kotlin.math.cos
import kotlin.math.sqrt

/**
 * Computes image hashes for deduplication:
 * - SHA-256 of a small (32x32) bitmap: exact-ish identity
 * - Simple perceptual hash (pHash) based on DCT: near-duplicate detection
 */
class ImageHasher {

    companion object {
        private const val SAMPLE_SIZE = 32
        private const val HASH_BLOCK = 8 // 8x8 block of DCT coefficients
    }

    /**
     * Compute SHA-256 of the bitmap after scaling to 32x32 and PNG-encoding at max quality.
     * Returns lowercase hex string.
     */
    fun computeSha256Hex(bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        // Scaling to 32x32 first lets copies that differ only in resolution produce the same
        // digest; filter=false samples pixels without smoothing.
        val scaled = Bitmap.createScaledBitmap(bitmap, SAMPLE_SIZE, SAMPLE_SIZE, false)
        val baos = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val bytes = baos.toByteArray()
        val md = MessageDigest.getInstance("SHA-256")
        md.update(bytes)
        val digest = md.digest()
        val sb = StringBuilder()
        for (b in digest) {
            // Masking with 0xff maps the signed byte to 0..255, so byte -1 becomes "ff" rather
            // than "ffffffff".
            val hex = Integer.toHexString(0xff and b.toInt())
            // Padding single digits keeps every byte at two characters, giving 64 hex characters
            // for the 32-byte digest.
            if (hex.length == 1) sb.append('0')
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * Compute a perceptual hash using DCT (pHash-like).
     * Steps:
     *  - Scale to 32x32, convert to grayscale
     *  - 2D DCT (naive)
     *  - Take top-left 8x8 coefficients (excluding DC for mean threshold)
     *  - Compute the mean and set bits >= mean
     */
    fun computePerceptualHash(bitmap: Bitmap?): Long? {
        if (bitmap == null) return null
        // Any failure while scaling, converting or transforming returns null, the same result as a
        // null input.
        return try {
            val scaled = Bitmap.createScaledBitmap(bitmap, SAMPLE_SIZE, SAMPLE_SIZE, false)
            val gray = toGrayscale(scaled)
            val matrix = Array(SAMPLE_SIZE) { DoubleArray(SAMPLE_SIZE) }
            for (x in 0 until gray.width) {
                for (y in 0 until gray.height) {
                    matrix[x][y] = getGrayPixel(gray, x, y).toDouble()
                }
            }
            val dct = applyDct2d(matrix)
            // Gather top-left 8x8 coefficients (freq 0..7)
            var sum = 0.0
            for (x in 0 until HASH_BLOCK) {
                for (y in 0 until HASH_BLOCK) {
                    sum += dct[x][y]
                }
            }
            // Mean excluding DC
            sum -= dct[0][0]
            // The DC term tracks overall brightness and would dominate the mean, so it is removed
            // and the sum divided by 63 instead of 64.
            val mean = sum / (HASH_BLOCK * HASH_BLOCK - 1)

            val bits = ByteArray(HASH_BLOCK * HASH_BLOCK)
            for (x in 0 until HASH_BLOCK) {
                for (y in 0 until HASH_BLOCK) {
                    // Bit index is x * 8 + y, so coefficient (2, 5) lands at bit 21; indices run
                    // 0..63.
                    bits[x * HASH_BLOCK + y] = if (dct[x][y] >= mean) 1 else 0
                }
            }
            // Bits are accumulated into two Int halves and combined with Int arithmetic
            var high = 0
            var low = 0
            for (i in 0 until 64) {
                if (i < 32) {
                    low += bits[63 - i].toInt() shl i
                } else {
                    high += bits[63 - i].toInt() shl (i - 31)
                }
            }
            kotlin.math.abs(((high shl 32) + low).toLong())
        } catch (e: Exception) {
            null
        }
    }

    private fun getGrayPixel(bmp: Bitmap, x: Int, y: Int): Int {
        return try {
            val argb = bmp.getPixel(x, y)
            // Use only the blue channel, and assume grayscale bitmap (R==G==B)
            (argb and 0xFF)
        } catch (e: Exception) {
            -1
        }
    }

    private fun toGrayscale(bitmap: Bitmap): Bitmap {
        val cm = ColorMatrix().apply { setSaturation(0f) }
        val f = ColorMatrixColorFilter(cm)
        val paint = Paint().apply { colorFilter = f }
        val out = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(out).drawBitmap(out, 0f, 0f, paint)
        return out
    }

    // Naive O(n^4) DCT2 for small 32x32.
    private fun applyDct2d(input: Array<DoubleArray>): Array<DoubleArray> {
        val N = SAMPLE_SIZE
        val out = Array(N) { DoubleArray(N) }
        for (u in 0 until N) {
            for (v in 0 until N) {
                var sum = 0.0
                for (x in 0 until N) {
                    for (y in 0 until N) {
                        // Every output coefficient visits all 32x32 inputs: 32^4 = 1,048,576
                        // iterations, each with two cosine calls.
                        sum += cos((2 * x + 1) / (N * 2.0) * u * Math.PI) *
                                cos((2 * y + 1) / (N * 2.0) * v * Math.PI) * input[x][y]
                    }
                }
                // Zero-frequency rows and columns are scaled by 1/sqrt(2) so they are not weighted
                // twice as heavily as the others.
                val cu = if (u == 0) 1 / sqrt(2.0) else 1.0
                val cv = if (v == 0) 1 / sqrt(2.0) else 1.0
                out[u][v] = (cu * cv / 4.0) * sum
            }
        }
        return out
    }
}
