/*
 * Wraps PointUseCase for callers: each property getter builds a fresh Single from the use case on
 * every access. getBalance subscribes at once and reports the result or the error to a listener
 * through the two balance consumers.
 */
package com.zenvitec.buzzad.benefit.core.point

import android.annotation.SuppressLint
import com.zenvitec.lib.point.domain.PointUseCase
import io.reactivex.Single

class PointManager(private val pointUseCase: PointUseCase) {

    val isActivated: Single<Boolean>
        get() = pointUseCase.isActivated()

    val appConfig: Single<BuzzAdPointConfig>
        get() = pointUseCase.getAppConfig().map(AppConfigMapper2)

    val balance: Single<Int>
        get() = pointUseCase.getBalance()

    @SuppressLint("CheckResult")
    fun getBalance(listener: OnPointLoadedListener) {
        pointUseCase.getBalance()
            .subscribe(BalanceSuccessConsumer(listener), BalanceErrorConsumer(listener))
    }
}
