package com.zenvitec.buzzad.benefit.core.auth

import com.zenvitec.buzzad.benefit.core.models.UserProfile
import io.reactivex.Single

/** Session of the current user: its profile and the token the reward server issued for it. */
interface BuzzAdSessionRepository {
    val authToken: String?
    val userProfile: UserProfile

    fun hasSession(): Boolean

    /** The session token of the profile; fails when it has none. */
    fun requestSession(userProfile: UserProfile?): Single<String>
}
