/*
 * Builds image loader Options for the video ad view, with placeholder drawables applied through
 * the shared configurer chain.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import com.zenvitec.imageloader.Options
import com.zenvitec.imageloader.imageLoaderOptions

object VideoAdViewImageLoaderOptionsFactory {
    fun create(): Options {
        return imageLoaderOptions(ImageOptionsConfigurer.Companion.instance)
    }
}
