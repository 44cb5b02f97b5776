/*
 * Answers the video player's login check by reporting whether the shared AuthManager currently
 * holds a session.
 */
package com.zenvitec.buzzad.benefit.presentation.video.data

import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzvideo.auth.VideoAuthManager

internal class BenefitVideoAuthManager(private val authManager: AuthManager) : VideoAuthManager {
    override fun isLogin(): Boolean {
        return authManager.hasSession()
    }
}
