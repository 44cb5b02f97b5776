/*
 * Lets UIL run a processor given in Options: each bitmap UIL post-processes is handed to the
 * wrapped processor, and that processor's result is returned as is.
 */
package com.zenvitec.imageloader.adapter.uil

import android.graphics.Bitmap

import com.zenvitec.imageloader.Options
import com.nostra13.universalimageloader.core.process.BitmapProcessor

/**
 * Adapts an [Options.BitmapProcessor] to the UIL [BitmapProcessor].
 */
internal class OptionsProcessorAdapter(private val processor: Options.BitmapProcessor) : BitmapProcessor {
    override fun process(bitmap: Bitmap): Bitmap {
        return processor.process(bitmap)
    }
}
