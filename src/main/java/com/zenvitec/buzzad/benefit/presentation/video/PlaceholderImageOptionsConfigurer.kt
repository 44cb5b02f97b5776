/*
 * Gives image loader image options a shared function object that sets the same placeholder
 * drawable for loading, error and empty-URL states.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import com.zenvitec.buzzad.benefit.nativead.R
import com.zenvitec.imageloader.Options

internal class PlaceholderImageOptionsConfigurer private constructor() :
    (Options.ImageOptions) -> Unit {
    override fun invoke(imageOptions: Options.ImageOptions) = applyPlaceholders(imageOptions)

    fun applyPlaceholders(imageOptions: Options.ImageOptions) {
        imageOptions.apply {
            // One drawable covers all three cases, so a video ad thumbnail shows the same image
            // while loading, after a failure or with no URL.
            val placeholderResId = R.drawable.bz_ic_placeholder
            setLoadingImageResourceId(placeholderResId)
            setErrorImageResourceId(placeholderResId)
            setEmptyUrlImageResourceId(placeholderResId)
        }
    }

    companion object {
        val instance = PlaceholderImageOptionsConfigurer()
    }
}
