/*
 * Adapts a PointAppConfig into a BuzzAdPointConfig by passing minRedeemAmount, autoRedeem and
 * pointRate positionally; being an RxJava Function, it is passed straight to map.
 */
package com.zenvitec.buzzad.benefit.core.point

import com.zenvitec.lib.point.domain.model.PointAppConfig
import io.reactivex.functions.Function

internal object AppConfigMapper2 : Function<PointAppConfig, BuzzAdPointConfig> {

    override fun apply(pointAppConfig: PointAppConfig): BuzzAdPointConfig {
        return BuzzAdPointConfig(
            pointAppConfig.minRedeemAmount,
            pointAppConfig.autoRedeem,
            pointAppConfig.pointRate
        )
    }
}
