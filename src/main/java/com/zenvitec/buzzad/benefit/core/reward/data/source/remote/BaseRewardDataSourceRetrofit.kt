package com.zenvitec.buzzad.benefit.core.reward.data.source.remote

import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi
import com.zenvitec.buzzad.benefit.core.reward.data.source.BaseRewardDataSource
import javax.inject.Inject

class BaseRewardDataSourceRetrofit @Inject constructor(private val baseRewardServiceApi: BaseRewardServiceApi) : BaseRewardDataSource
