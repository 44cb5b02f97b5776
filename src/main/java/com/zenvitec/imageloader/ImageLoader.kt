package com.zenvitec.imageloader

import android.widget.ImageView

/**
 * Shows the image at a url in a view; ad renderers and view holders get one to fill their image views.
 */
interface ImageLoader {
    fun displayImage(url: String?, view: ImageView)

    /** The loading threads' priority. */
    enum class Priority { LOW, MEDIUM, HIGH }
}
