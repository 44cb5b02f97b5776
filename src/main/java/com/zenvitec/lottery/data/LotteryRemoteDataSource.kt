/*
 * Fetches and draws lottery tickets through LotteryServiceApi; each call's Observable is wrapped
 * as a Single, its result is mapped to domain types with LotteryMapper, and the subscription runs
 * on the IO scheduler.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.LotteryTicket
import com.zenvitec.lottery.api.LotteryServiceApi
import com.zenvitec.lottery.model.V1DrawLotteryTicketRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class LotteryRemoteDataSource @Inject constructor(
    private val lotteryServiceApi: LotteryServiceApi,
    private val mapper: LotteryMapper
) : LotteryDataSource {
    /**
     * Because of subscribeOn(Schedulers.io()), subscribing to the API Observable happens on an IO
     * thread, and results stay off the main thread until LotteryUseCase applies observeOn.
     */
    override fun requestLotteryTicket(): Single<LotteryTicket> {
        return Single.fromObservable(lotteryServiceApi.activeLotteryTicket)
            .map { mapper.transform(it) }
            .subscribeOn(Schedulers.io())
    }

    override fun requestDraw(lotteryId: Long): Single<LotteryTicket> {
        return Single.fromObservable(lotteryServiceApi.drawLotteryTicket(
            V1DrawLotteryTicketRequest()
        ))
            .map { mapper.transform(it) }
            .subscribeOn(Schedulers.io())
    }
}
