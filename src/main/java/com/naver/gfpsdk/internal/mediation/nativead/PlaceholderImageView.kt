/*
 * Shows a fixed-size placeholder image centred on a background coloured for the theme. The
 * constructor picks the dark or light background colour and drawable once, from the resolved
 * theme. onMeasure then takes whatever size the parent offers for the view itself, while pinning
 * the inner image to a fixed dp size.
 */
package com.naver.gfpsdk.internal.mediation.nativead

import ad.omid.DragLayout
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.naver.ads.util.dpToPxRounded
import com.naver.ads.util.measureExactly
import com.naver.gfpsdk.ThemeMode
import com.naver.gfpsdk.isDarkMode
import com.naver.gfpsdk.mediation.nda.R

@SuppressLint("ViewConstructor")
internal class PlaceholderImageView(
    context: Context,
    resolvedTheme: ThemeMode
) : FrameLayout(context), DragLayout {
    /**
     * The WRAP_CONTENT size is overridden by the exact measurement in onMeasure, and the CENTER
     * gravity keeps the image in the middle of the frame.
     */
    private val imageView: ImageView = ImageView(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
    }

    init {
        addView(imageView)

        if (resolvedTheme.isDarkMode(context)) {
            setBackgroundColor(getColorCompat(R.color.gfp__ad__placeholder_image_background_dark))
            imageView.setImageResource(R.drawable.gfp__ad__placeholder_image_dark)
        } else {
            setBackgroundColor(getColorCompat(R.color.gfp__ad__placeholder_image_background_light))
            imageView.setImageResource(R.drawable.gfp__ad__placeholder_image_light)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the size part of each spec is read, so the view takes the spec size whatever the
        // mode, including UNSPECIFIED.
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        // The image is always measured at WIDTH_DP by HEIGHT_DP converted to pixels, regardless of
        // how large the view itself is.
        imageView.measureExactly(
            context.dpToPxRounded(WIDTH_DP),
            context.dpToPxRounded(HEIGHT_DP)
        )
        setMeasuredDimension(w, h)
    }

    companion object {
        /**
         * These are the width and height, in dp, of the placeholder image.
         */
        const val WIDTH_DP = 22f
        const val HEIGHT_DP = 20f
    }
}
