package com.zenvitec.buzzad.benefit.core.auth

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvitec.auth.ApiClient
import com.zenvitec.auth.api.AuthServiceApi
import com.zenvitec.auth.model.V1Identifier
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.session.SessionModule
import com.zenvitec.lib.session.domain.model.SessionRequest
import com.zenvitec.lib.session.domain.model.isValid
import io.reactivex.Single
import java.util.Locale

/**
 * Holds the user profile of the SDK. The profile's session key is the auth token; a profile set
 * without one opens a session through the auth library (POST /v1/auth on the reward server) when
 * it names its user and ad id. Once a profile with a session key is set, the session-ready action
 * is sent within this process.
 */
class AuthManager(private val context: Context, private val appId: String) : BuzzAdSessionRepository {

    @Volatile
    private var profile: UserProfile = UserProfile.Builder().build()

    private val sessionModule = SessionModule()

    override val authToken: String?
        get() = profile.sessionKey

    override val userProfile: UserProfile
        get() = profile

    override fun hasSession(): Boolean = profile.sessionKey != null

    override fun requestSession(userProfile: UserProfile?): Single<String> {
        userProfile?.sessionKey?.let { return Single.just(it) }
        val metrics = context.resources.displayMetrics
        val request = SessionRequest(
            userProfile?.adId, appId, Build.MODEL, Locale.getDefault().toString(),
            "${metrics.widthPixels}x${metrics.heightPixels}", userProfile?.userId
        )
        if (!request.isValid()) return Single.error(ApiException("No session for this profile"))
        return Single.fromCallable {
            val api = AuthServiceApi(ApiClient().setBasePath(BuzzAdBenefitCore.getBaseUrl()))
            api.createAuth(
                V1Identifier(request.appId, request.userId, request.adId, request.deviceName, request.locale, request.resolution)
            ).token
        }.subscribeOn(sessionModule.provideIoScheduler())
    }

    fun setUserProfile(userProfile: UserProfile) {
        profile = userProfile
        if (userProfile.sessionKey != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(SESSION_READY_ACTION))
            return
        }
        requestSession(userProfile)
            .observeOn(sessionModule.provideMainScheduler())
            .subscribe({ sessionKey ->
                // A profile set meanwhile replaces this one and its session.
                if (profile === userProfile) {
                    setUserProfile(UserProfile.Builder(userProfile).sessionKey(sessionKey).build())
                }
            }, { BuzzLog.w(TAG, "No session opened", it) })
    }

    companion object {
        private const val TAG = "AuthManager"
        const val SESSION_READY_ACTION = "com.zenvitec.buzzad.benefit.core.auth.SESSION_READY_INTENT_FILTER"
    }
}
