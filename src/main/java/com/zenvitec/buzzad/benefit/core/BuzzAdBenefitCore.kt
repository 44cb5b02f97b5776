package com.zenvitec.buzzad.benefit.core

import android.content.Context
import androidx.core.content.ContextCompat
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope
import com.zenvitec.dagger.base.qualifier.AppId
import javax.inject.Inject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Core of the SDK: the app id, the user's session and the headers of the requests to the reward
 * server. The server is set by the system property "buzzad.benefit.server".
 */
@BuzzAdBenefitScope
class BuzzAdBenefitCore @Inject constructor(
    context: Context,
    @AppId val appId: String
) {
    val applicationContext: Context = context.applicationContext

    val authManager: AuthManager = AuthManager(applicationContext, appId)

    val requestQueue: RequestQueue by lazy { Volley.newRequestQueue(applicationContext) }

    /** The reward server's REST calls (ads, articles); callbacks of enqueued calls come on the main thread, as on a device. */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(getBaseUrl() + "/")
            .callbackExecutor(ContextCompat.getMainExecutor(applicationContext))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    var userProfile: UserProfile
        get() = authManager.userProfile
        set(value) = authManager.setUserProfile(value)

    val requestHeader: Map<String, String>
        get() = mapOf(HEADER_APP_ID to appId)

    val requestHeaderWithAuthToken: Map<String, String>
        get() {
            val token = authManager.authToken ?: return requestHeader
            return requestHeader + (HEADER_AUTHORIZATION to "Bearer $token")
        }

    companion object {
        private const val HEADER_APP_ID = "Buzz-App-ID"
        private const val HEADER_AUTHORIZATION = "Authorization"

        @JvmStatic
        fun getBaseUrl(): String = System.getProperty("buzzad.benefit.server", "http://localhost")!!.trimEnd('/')

        @JvmStatic
        fun getServerUrl(): String = getBaseUrl() + "/api/v3"

        @JvmStatic
        fun getPointServiceUrl(): String = getBaseUrl() + "/point"

        @JvmStatic
        fun getLotteryUrl(): String = getBaseUrl() + "/lottery/"
    }
}
