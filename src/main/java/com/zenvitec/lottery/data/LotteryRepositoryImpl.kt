/*
 * Implements LotteryRepository by passing both calls straight to the injected LotteryDataSource,
 * adding no caching, mapping or thread switching of its own.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.LotteryTicket
import com.zenvitec.lottery.domain.LotteryRepository
import io.reactivex.Single
import javax.inject.Inject

class LotteryRepositoryImpl @Inject constructor(
    private val dataSource: LotteryDataSource
) : LotteryRepository {
    override fun getLotteryTicket(): Single<LotteryTicket> {
        return dataSource.requestLotteryTicket()
    }

    override fun draw(lotteryId: Long): Single<LotteryTicket> {
        return dataSource.requestDraw(lotteryId)
    }
}
