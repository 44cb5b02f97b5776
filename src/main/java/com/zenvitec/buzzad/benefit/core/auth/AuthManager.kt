package com.zenvitec.buzzad.benefit.core.auth

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.network.ApiException
import io.reactivex.Single

/**
 * Holds the user profile of the SDK. The profile's session key is the auth token; once a profile
 * with a session key is set, the session-ready action is sent within this process.
 */
class AuthManager(private val context: Context) : BuzzAdSessionRepository {

    @Volatile
    private var profile: UserProfile = UserProfile.Builder().build()

    override val authToken: String?
        get() = profile.sessionKey

    override val userProfile: UserProfile
        get() = profile

    override fun hasSession(): Boolean = profile.sessionKey != null

    override fun requestSession(userProfile: UserProfile?): Single<String> {
        val sessionKey = userProfile?.sessionKey ?: return Single.error(ApiException("No session for this profile"))
        return Single.just(sessionKey)
    }

    fun setUserProfile(userProfile: UserProfile) {
        profile = userProfile
        if (userProfile.sessionKey != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(SESSION_READY_ACTION))
        }
    }

    companion object {
        const val SESSION_READY_ACTION = "com.zenvitec.buzzad.benefit.core.auth.SESSION_READY_INTENT_FILTER"
    }
}
