/*
 * Domain-side contract for point config and balance, implemented by PointRepositoryImpl over a
 * data source.
 */
package com.zenvitec.lib.point.domain.repository

import com.zenvitec.lib.point.domain.model.PointAppConfig
import io.reactivex.Single

interface PointRepository {
    fun getAppConfig(): Single<PointAppConfig>
    fun getBalance(): Single<Int>
}
