package com.zenvitec.buzzvideo

/** Tells whether the video may act on user and player actions now. */
interface VideoClickChecker {
    fun canClick(): Boolean
}
