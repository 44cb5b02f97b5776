/*
 * Declares the contract for views that hold an aspect ratio, a resize mode and a listener that is
 * told the outcome of measuring.
 */
package com.naver.ads.ui

interface AspectRatioView {

    enum class ResizeMode(val value: Int) {
        FIT(0),
        FIXED_WIDTH(1),
        FIXED_HEIGHT(2),
        ZOOM(3),
        FILL(4);


        companion object {
            @JvmStatic
            fun fromValue(value: Int): ResizeMode? {
                for (mode in ResizeMode.values()) {
                    if (mode.value == value) {
                        return mode
                    }
                }
                return null
            }
        }
    }

    interface AspectRatioListener {
        fun onAspectRatioChanged(ratio: Float, aspect: Float, fallback: Boolean)
    }

    fun setAspectRatio(ratio: Float)

    fun setAspectRatioListener(listener: AspectRatioListener?)

    /**
     * 기본값: [ResizeMode.FIT]
     */
    fun setResizeMode(resizeMode: ResizeMode)
}
