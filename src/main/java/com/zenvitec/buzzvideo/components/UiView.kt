package com.zenvitec.buzzvideo.components

import android.view.ViewGroup
import androidx.annotation.IdRes

/**
 * Represents a UI view which contains certain UI elements of interest. For example: a UI view of the controller which contains a play button, a pause button, etc.
 */
abstract class UiView(val container: ViewGroup) {
    /**
     * For UiView, containerId means its id.
     */
    @get:IdRes
    abstract val containerId: Int

    /**
     * ControllerView uses VISIBLE and GONE here, so a hidden view takes no layout space.
     */
    abstract fun show()

    abstract fun hide()
}
