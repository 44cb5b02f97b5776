/*
 * An AdImage whose scale factor is fixed at IMAGE_SCALE_FACTOR and whose required size defaults to
 * its own width and height, e.g. NdaImage(d, uri, 100, 50) requires 100x50.
 */
package com.naver.gfpsdk.mediation

import android.graphics.drawable.Drawable
import android.net.Uri
import com.naver.gfpsdk.AdImage

class NdaImage @JvmOverloads constructor(
    drawable: Drawable?,
    uri: Uri,
    width: Int,
    height: Int,
    requiredWidth: Int = width,
    requiredHeight: Int = height
) : AdImage(drawable, uri, IMAGE_SCALE_FACTOR, width, height, requiredWidth, requiredHeight) {

    /**
     * Copies drawable, uri, width and height from another image but sets a new required size.
     */
    constructor(
        image: AdImage,
        requiredWidth: Int,
        requiredHeight: Int,
    ) : this(
        image.drawable, image.uri,
        image.width,
        image.height,
        requiredWidth,
        requiredHeight
    )

    companion object {

        // SDK 에서 스케일 값을 2로 고정한다.
        const val IMAGE_SCALE_FACTOR = 2.0

    }

}
