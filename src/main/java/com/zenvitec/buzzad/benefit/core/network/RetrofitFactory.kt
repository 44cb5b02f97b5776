package com.zenvitec.buzzad.benefit.core.network

import android.content.Context
import androidx.core.content.ContextCompat
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the Retrofit of a reward SDK service at its base URL. */
object RetrofitFactory {
    @JvmStatic
    fun create(context: Context, baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .callbackExecutor(ContextCompat.getMainExecutor(context))
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
}
