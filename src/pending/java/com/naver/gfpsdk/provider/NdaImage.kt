/*
 * Wraps a drawable, its URI and its size as a BaseImage, always passing the fixed
 * IMAGE_SCALE_FACTOR and letting the required size default to the image's own width and height.
 */
package com.naver.gfpsdk.provider

import android.graphics.drawable.Drawable
import android.net.Uri

import com.naver.gfpsdk.BaseImage

import kotlin.jvm.JvmOverloads

internal class NdaImage @JvmOverloads constructor(
    drawable: Drawable?,
    uri: Uri,
    width: Int,
    height: Int,
    requiredWidth: Int = width,
    requiredHeight: Int = height,
) : BaseImage(drawable, uri, IMAGE_SCALE_FACTOR, width, height, requiredWidth, requiredHeight) {
    /**
     * Copies drawable, URI and size from another BaseImage with a new required size, but the scale
     * factor becomes IMAGE_SCALE_FACTOR rather than the source's.
     */
    constructor(
        image: BaseImage,
        requiredWidth: Int,
        requiredHeight: Int,
    ) : this(image.drawable, image.uri, image.width, image.height, requiredWidth, requiredHeight)

    companion object {
        const val IMAGE_SCALE_FACTOR = 2.0
    }
}
