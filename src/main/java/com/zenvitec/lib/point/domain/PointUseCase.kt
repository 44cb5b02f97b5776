/*
 * Domain entry point that passes config and balance straight through from the repository and
 * derives an activation flag from the config. Example: minRedeemAmount 1 with autoRedeem true
 * gives false; 2 with true gives true.
 */
package com.zenvitec.lib.point.domain

import com.zenvitec.lib.point.domain.model.PointAppConfig
import com.zenvitec.lib.point.domain.repository.PointRepository
import io.reactivex.Single
import javax.inject.Inject

class PointUseCase @Inject constructor(private val repository: PointRepository) {
    fun getAppConfig(): Single<PointAppConfig> = repository.getAppConfig()

    fun getBalance(): Single<Int> = repository.getBalance()

    // Activated unless points are auto-redeemed from a minimum of 1.
    fun isActivated() = repository.getAppConfig().map { it.minRedeemAmount != 1 || !it.autoRedeem }
}
