package com.zenvitec.lib.apiclient

import com.google.gson.Gson
import com.zenvitec.lib.apiclient.feature.ad.AdServiceApi
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/** The ad API client and the click URL encoder. */
@Module
class ApiClientModule {
    @Provides
    fun provideAdServiceApi(retrofit: Retrofit): AdServiceApi = retrofit.create(AdServiceApi::class.java)

    @Provides
    fun provideClickUrlEncoder(gson: Gson): ClickUrlEncoder = ClickUrlEncoder(gson)
}
