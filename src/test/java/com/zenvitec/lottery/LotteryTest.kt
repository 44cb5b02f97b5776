package com.zenvitec.lottery

import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.potto.model.Potto
import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper
import com.zenvitec.lottery.data.LotteryMapper
import com.zenvitec.lottery.data.LotteryRemoteDataSource
import com.zenvitec.lottery.data.LotteryRepositoryImpl
import com.zenvitec.lottery.di.LotteryModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class LotteryTest {

    /**
     * The lottery (Potto) ticket shows the numbers the lottery server draws, one slot a day: the
     * day-1 draw fills Monday, the day-2 draw Tuesday; with no draw left the ticket is no longer
     * drawable and, its days all drawn, has not failed.
     */
    @Test
    fun ticketHoldsTheGivenDraws() = RewardServer().use { server ->
        System.setProperty("buzzad.benefit.server", server.baseUrl)
        server.lotteryDay = 1
        server.draws += listOf(17, 4)
        server.winningNumbers += listOf(17, 4, 9, 21, 33, 40)
        val context = RuntimeEnvironment.getApplication()
        val retrofit = Retrofit.Builder().baseUrl(BuzzAdBenefitCore.getLotteryUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
        val useCase = LotteryUseCase(LotteryRepositoryImpl(
            LotteryRemoteDataSource(LotteryModule.provideLotteryServiceApi(retrofit), LotteryMapper())
        ))
        val mapper = PottoMapper(context)

        var potto: Potto? = null
        useCase.lottery.map { mapper.transform(it) }.subscribe { it -> potto = it }
        waitFor { potto != null }
        assertEquals(listOf(true, false, 0), listOf(potto!!.drawable, potto!!.failed, potto!!.drawnNumberSize()))

        val first = mapper.transform(useCase.draw(potto!!.lotteryId).blockingGet())
        assertEquals(listOf(17, null), first.items.take(2).map { it.number })
        server.lotteryDay = 2
        val drawn = mapper.transform(useCase.draw(potto!!.lotteryId).blockingGet())
        assertEquals(listOf(17, 4, null, null, null, null), drawn.items.map { it.number })
        assertEquals(context.getString(R.string.bz_day_of_week_tue_short), drawn.items[1].date)
        assertEquals(listOf(false, false, false), listOf(drawn.drawable, drawn.failed, drawn.complete))
        assertEquals(listOf("/lottery/v1/lottery-tickets/active", "/lottery/v1/lottery-tickets/draw"), server.requests.map { it.path }.distinct())
    }
}
