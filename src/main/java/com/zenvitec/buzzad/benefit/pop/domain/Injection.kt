/*
 * Builds the pop module's repositories and their network stack by hand. getRetrofit creates a new
 * OkHttp client with basic logging and the shared header interceptor. The client points at the
 * core base URL plus "/api/" and uses Gson conversion. getCustomPreviewMessageRepository creates a
 * service from that client and joins one remote and two local data sources with the remote config
 * into CustomPreviewMessageRepositoryImpl. The tutorial repository needs only local state over the
 * DataStore and the remote config.
 */
package com.zenvitec.buzzad.benefit.pop.domain

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.pop.PopRemoteConfig
import com.zenvitec.buzzad.benefit.pop.data.repository.CustomPreviewMessageRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.repository.TutorialRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageConfigLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.CustomPreviewMessageStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.local.TutorialStateLocalDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageConfigRemoteDataSource
import com.zenvitec.buzzad.benefit.pop.data.source.remote.CustomPreviewMessageHttpClient
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object Injection {
    /**
     * This returns the companion singleton rather than a new interceptor, so every client built
     * here shares one instance.
     */
    private fun createHeaderInterceptor(): Interceptor {
        return HeaderInterceptor.instance
    }

    /**
     * BASIC logs the request and response lines only, without headers or bodies.
     */
    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
        return loggingInterceptor
    }

    /**
     * JvmStatic lets Java callers reach this as a static method on Injection without going through
     * INSTANCE.
     */
    @JvmStatic
    fun getTutorialRepository(dataStore: DataStore, popRemoteConfig: PopRemoteConfig): TutorialRepository {
        val tutorialLocalDataSource = TutorialStateLocalDataSource(dataStore)
        return TutorialRepositoryImpl(tutorialLocalDataSource, popRemoteConfig)
    }

    @JvmStatic
    fun getRetrofit(): Retrofit {
        val loggingInterceptor = createLoggingInterceptor()
        // The logging interceptor is added first, so it sees each request before the header
        // interceptor adds the SDK headers.
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(createHeaderInterceptor())
                .build()
        // The base URL is read on each call, so later clients pick up the current core value. The
        // trailing slash in "/api/" is required by Retrofit for a base URL.
        return Retrofit.Builder()
                .baseUrl(BuzzAdBenefitCore.getBaseUrl() + "/api/")
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
    }

    @JvmStatic
    fun getCustomPreviewMessageRepository(dataStore: DataStore, popRemoteConfig: PopRemoteConfig): CustomPreviewMessageRepository {
        // Every call builds a new Retrofit and OkHttpClient, since getRetrofit caches nothing.
        val apiService = getRetrofit().create(CustomPreviewMessageHttpClient::class.java)
        val customPreviewMessageConfigRemoteDataSource = CustomPreviewMessageConfigRemoteDataSource(apiService)
        // Both local data sources are built over the same DataStore passed in.
        val customPreviewMessageStateLocalDataSource = CustomPreviewMessageStateLocalDataSource(dataStore)
        val customPreviewMessageConfigLocalDataSource = CustomPreviewMessageConfigLocalDataSource(dataStore)
        return CustomPreviewMessageRepositoryImpl(customPreviewMessageConfigRemoteDataSource, customPreviewMessageStateLocalDataSource, customPreviewMessageConfigLocalDataSource, popRemoteConfig)
    }

    // Adds the SDK's common request headers to every outgoing request.
    private class HeaderInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val requestBuilder = original.newBuilder()
            // The headers are read on every request, so later changes to requestHeader apply to
            // later requests. addHeader appends, so a header already present on the request stays
            // alongside the new value.
            for ((key, value) in BuzzAdBenefitBase.getInstance().core.requestHeader) {
                requestBuilder.addHeader(key, value)
            }
            val request = requestBuilder.build()
            return chain.proceed(request)
        }

        companion object {
            /**
             * This is the single instance handed out by createHeaderInterceptor.
             */
            val instance = HeaderInterceptor()
        }
    }
}
