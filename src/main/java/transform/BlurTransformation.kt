package transform

import android.graphics.Bitmap
import app.image.BitmapTransform

/**
 * Blurs a bitmap: scales it down by [sampling], box-blurs it with [radius] (pixels of the scaled
 * copy) horizontally then vertically, and returns the small blurred copy.
 */
class BlurTransformation(private val radius: Int, private val sampling: Int) : BitmapTransform {
    override fun transform(bitmap: Bitmap): Bitmap {
        val width = maxOf(1, bitmap.width / sampling)
        val height = maxOf(1, bitmap.height / sampling)
        val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val pixels = IntArray(width * height)
        scaled.getPixels(pixels, 0, width, 0, 0, width, height)
        blur(pixels, width, height, 1, width)
        blur(pixels, height, width, width, 1)
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    // Averages each pixel with its neighbours within radius along one axis (step), line by line.
    private fun blur(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            for (i in 0 until length) line[i] = pixels[l * lineStep + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                pixels[l * lineStep + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }

    override fun getKey(): String = "BlurTransformation(radius=$radius, sampling=$sampling)"
}
