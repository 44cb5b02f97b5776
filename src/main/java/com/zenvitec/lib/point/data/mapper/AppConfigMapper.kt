/*
 * Converts the config response into the domain PointAppConfig, turning the minimum redeem amount
 * and point rate into Int and copying the auto-redeem flag.
 */
package com.zenvitec.lib.point.data.mapper

import com.zenvitec.lib.point.domain.model.PointAppConfig
import com.zenvitec.point.model.V1GetAppConfigResponse

class AppConfigMapper {
    fun transformFrom(response: V1GetAppConfigResponse): PointAppConfig {
        return PointAppConfig(
            minRedeemAmount = response.minRedeemAmount.toInt(),
            autoRedeem = response.isAutoRedeem,
            pointRate = response.pointRate.toInt()
        )
    }
}
