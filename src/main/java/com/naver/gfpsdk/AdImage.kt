/*
 * Holds an ad image's drawable, URI, scale and size; requiredWidth and requiredHeight default to
 * width and height when omitted.
 */
package com.naver.gfpsdk

import android.graphics.drawable.Drawable
import android.net.Uri

open class AdImage(
    override val drawable: Drawable?,
    override val uri: Uri,
    override val scale: Double,
    override val width: Int,
    override val height: Int,
    override val requiredWidth: Int = width,
    override val requiredHeight: Int = height,
) : ImageResource
