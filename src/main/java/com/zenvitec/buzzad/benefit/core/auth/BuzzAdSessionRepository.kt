package com.zenvitec.buzzad.benefit.core.auth

import com.zenvitec.buzzad.benefit.core.models.UserProfile

/** Session of the current user: its profile and the token the reward server issued for it. */
interface BuzzAdSessionRepository {
    val authToken: String?
    val userProfile: UserProfile

    fun hasSession(): Boolean
}
