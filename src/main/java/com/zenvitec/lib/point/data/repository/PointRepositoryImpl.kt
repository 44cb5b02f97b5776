/*
 * Forwards both calls unchanged to the data source, with no caching, mapping or scheduling of its
 * own; threading and errors come from the data source's Singles.
 */
package com.zenvitec.lib.point.data.repository

import com.zenvitec.lib.point.data.source.PointDataSource
import com.zenvitec.lib.point.domain.model.PointAppConfig
import com.zenvitec.lib.point.domain.repository.PointRepository
import io.reactivex.Single

internal class PointRepositoryImpl(
    private val pointDataSource: PointDataSource
) : PointRepository {
    override fun getAppConfig(): Single<PointAppConfig> = pointDataSource.getAppConfig()

    override fun getBalance(): Single<Int> = pointDataSource.getBalance()
}
