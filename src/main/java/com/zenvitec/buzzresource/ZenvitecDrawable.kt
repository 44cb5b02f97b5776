package com.zenvitec.buzzresource

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.RestrictTo

/**
 * An extension function to convert a Drawable to a Bitmap.
 * If the Drawable is already a BitmapDrawable, the underlying Bitmap is returned directly.
 * Otherwise, a new Bitmap is created and the Drawable is drawn onto it.
 *
 * @return The Bitmap representation of the Drawable.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable) {
        // The drawable's own bitmap is returned, so it is shared with the drawable.
        return this.bitmap
    }

    // createBitmap throws when the intrinsic width or height is not positive, as with drawables
    // that have no intrinsic size.
    val bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // This overwrites the drawable's previous bounds so that it fills the whole bitmap.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)

    return bitmap
}
