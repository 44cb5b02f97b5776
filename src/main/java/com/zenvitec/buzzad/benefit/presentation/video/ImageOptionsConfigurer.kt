/*
 * Gives image loader Options a shared function object that hands their image options to the
 * placeholder configurer.
 */
package com.zenvitec.buzzad.benefit.presentation.video

import com.zenvitec.imageloader.Options

internal class ImageOptionsConfigurer private constructor() : (Options) -> Unit {
    override fun invoke(options: Options) = configure(options)

    fun configure(options: Options) {
        // The singleton placeholder configurer is passed as the lambda that edits the image
        // options.
        options.imageOptions(PlaceholderImageOptionsConfigurer.Companion.instance)
    }

    companion object {
        val instance = ImageOptionsConfigurer()
    }
}
