package com.zenvitec.buzzvideo.auth

/** Used when the host gives no VideoAuthManager: the video needs no login then. */
class DefaultVideoAuthManager : VideoAuthManager {
    override fun isLogin(): Boolean = true
}
