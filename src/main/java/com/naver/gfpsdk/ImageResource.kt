package com.naver.gfpsdk

import android.graphics.drawable.Drawable
import android.net.Uri

/**
 * Drawable and URI may be null.
 */
interface ImageResource {

    val width: Int

    val height: Int

    val drawable: Drawable?

    /**
     * Returns scale factor of image to be used.
     */
    val scale: Double

    val uri: Uri?

    /**
     * The required size is reported separately from the actual getWidth and getHeight.
     */
    val requiredWidth: Int

    val requiredHeight: Int
}
