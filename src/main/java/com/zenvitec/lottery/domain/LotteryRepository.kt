/*
 * Contract supplying lottery tickets, fetched or drawn by id, as one-shot Rx results.
 */
package com.zenvitec.lottery.domain

import com.zenvitec.lottery.LotteryTicket

import io.reactivex.Single

interface LotteryRepository {
    fun getLotteryTicket(): Single<LotteryTicket>

    fun draw(lotteryId: Long): Single<LotteryTicket>
}
