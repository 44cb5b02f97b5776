package com.zenvitec.buzzvideo.auth

/** Tells the video module whether the user is logged in. */
interface VideoAuthManager {
    fun isLogin(): Boolean
}
