/*
 * A Glide bitmap transformation that shapes a loaded image by a drawable. The drawable is painted
 * onto a fresh bitmap first. The source bitmap is then drawn over it with SRC_IN, so source pixels
 * survive only where the drawable left alpha. Equality, hashCode and the disk cache key all depend
 * on the drawable, so Glide caches results per drawable.
 */
package com.telsarix.v3mobilesecurity.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class MainCardIconTransformation(val drawable: Drawable?) : BitmapTransformation() {
    /**
     * A fixed prefix that goes into both hashCode and the disk cache key.
     */
    private val transformationId = "com.telsarix.v3mobilesecurity.view.MainCardIconTransformation"
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isAntiAlias = true
        // SRC_IN keeps the source colors but scales them by the alpha already on the canvas.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height

        // The output matches the source size; outWidth and outHeight are not used.
        val bitmap = pool[w, h, Bitmap.Config.ARGB_8888]
        bitmap.setHasAlpha(true)
        bitmap.density = toTransform.density

        val canvas = Canvas(bitmap)

        // This must be drawn before the source bitmap, because SRC_IN reads the alpha the drawable
        // leaves behind.
        drawable?.apply {
            setBounds(0, 0, w, h)
            draw(canvas)
        }

        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        return bitmap
    }

    /**
     * Instances compare equal and share a cache key only when they hold the same drawable.
     */
    override fun equals(other: Any?): Boolean = other is MainCardIconTransformation && other.drawable == drawable
    override fun hashCode(): Int = 31 * transformationId.hashCode() + (drawable?.hashCode() ?: 0)
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key uses only the drawable's hashCode, so drawables with equal hashes write the same
        // disk cache key.
        messageDigest.update((transformationId + (drawable?.hashCode() ?: 0)).toByteArray())
    }

}
