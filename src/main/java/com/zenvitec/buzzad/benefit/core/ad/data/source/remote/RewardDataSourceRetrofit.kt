package com.zenvitec.buzzad.benefit.core.ad.data.source.remote

import com.zenvitec.buzzad.benefit.core.ad.data.source.RewardDataSource
import retrofit2.Retrofit
import javax.inject.Inject

class RewardDataSourceRetrofit @Inject constructor(private val retrofit: Retrofit) : RewardDataSource
