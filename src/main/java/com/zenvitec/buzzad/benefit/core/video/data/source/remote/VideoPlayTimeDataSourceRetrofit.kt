package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPlayTimeDataSource
import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi
import javax.inject.Inject

class VideoPlayTimeDataSourceRetrofit @Inject constructor(private val videoEventServiceApi: VideoEventServiceApi) : VideoPlayTimeDataSource
