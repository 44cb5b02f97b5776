package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.EventUrlDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.EventUrlRepository
import javax.inject.Inject

class EventUrlRepositoryImpl @Inject constructor(private val dataSource: EventUrlDataSource) : EventUrlRepository
