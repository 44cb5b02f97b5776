package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.core.ad.data.source.EventUrlDataSource
import retrofit2.Retrofit
import javax.inject.Inject

class EventUrlDataSourceRetrofit @Inject constructor(private val retrofit: Retrofit) : EventUrlDataSource
