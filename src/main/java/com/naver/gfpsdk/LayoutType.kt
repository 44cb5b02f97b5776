package com.naver.gfpsdk

/**
 * How a banner's size follows its container: fixed, or fluid in width, height or both.
 */
enum class LayoutType {
    FIXED,
    FLUID,
    FLUID_WIDTH,
    FLUID_HEIGHT,
}
