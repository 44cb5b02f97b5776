package com.zenvitec.buzzresource

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.snackbar.Snackbar

/** Lets the snackbar float: a margin on each side, as the material style shows it. */
fun Snackbar.materialStyle(context: Context) {
    val margin = (8 * context.resources.displayMetrics.density).toInt()
    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(margin, margin, margin, margin)
}

/** Shows the image at the given saturation: 0 grey, 1 the image's own colours. */
fun ImageView.setImageViewSaturation(saturation: Float) {
    colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(saturation) })
}

@JvmName("setSaturationOf")
fun setImageViewSaturation(imageView: ImageView, saturation: Float) = imageView.setImageViewSaturation(saturation)
