/*
 * Defines how a lottery ticket is fetched and drawn, each returned as one Single.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.LotteryTicket
import io.reactivex.Single

interface LotteryDataSource {
    fun requestLotteryTicket(): Single<LotteryTicket>
    fun requestDraw(lotteryId: Long): Single<LotteryTicket>
}
