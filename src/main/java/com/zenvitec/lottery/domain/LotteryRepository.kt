package com.zenvitec.lottery.domain

import com.zenvitec.lottery.LotteryTicket

import g.b.k0

/**
 * Callers depend on this; the binding module supplies LotteryRepositoryImpl.
 */
interface LotteryRepository {
    fun getLotteryTicket(): k0<LotteryTicket>

    fun draw(lotteryId: Long): k0<LotteryTicket>
}
