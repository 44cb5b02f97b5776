/*
 * Contract for fetching the point app config and balance as single-value Rx streams.
 */
package com.zenvitec.lib.point.data.source

import com.zenvitec.lib.point.domain.model.PointAppConfig
import io.reactivex.Single

interface PointDataSource {
    fun getAppConfig(): Single<PointAppConfig>
    fun getBalance(): Single<Int>
}
