/*
 * Holds a single expanded flag, which starts as false.
 */
package com.zenvitec.buzzvideo.redux

data class FullscreenState(
    var isExpanded: Boolean = false
)
