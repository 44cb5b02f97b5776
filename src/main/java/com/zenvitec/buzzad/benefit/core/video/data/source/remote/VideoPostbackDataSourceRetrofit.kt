package com.zenvitec.buzzad.benefit.core.video.data.source.remote

import com.zenvitec.buzzad.benefit.core.video.data.source.VideoPostbackDataSource
import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi
import javax.inject.Inject

class VideoPostbackDataSourceRetrofit @Inject constructor(private val videoEventServiceApi: VideoEventServiceApi) : VideoPostbackDataSource
