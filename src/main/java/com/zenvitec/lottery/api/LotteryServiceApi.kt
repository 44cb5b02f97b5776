package com.zenvitec.lottery.api

import com.zenvitec.lottery.model.V1DrawLotteryTicketRequest
import com.zenvitec.lottery.model.V1LotteryTicket
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The lottery server's calls, relative to BuzzAdBenefitCore.getLotteryUrl(): the user's active ticket and a draw. */
interface LotteryServiceApi {
    @get:GET("v1/lottery-tickets/active")
    val activeLotteryTicket: Observable<V1LotteryTicket>

    @POST("v1/lottery-tickets/draw")
    fun drawLotteryTicket(@Body body: V1DrawLotteryTicketRequest): Observable<V1LotteryTicket>
}
