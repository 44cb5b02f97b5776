/*
 * Exposes the lottery operations by forwarding to LotteryRepository; the current ticket is
 * delivered on the Android main thread, while draw results keep the repository's scheduling.
 */
package com.zenvitec.lottery

import com.zenvitec.lottery.domain.LotteryRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class LotteryUseCase @Inject constructor(
    private val repository: LotteryRepository
) {
    fun draw(lotteryId: Long): Single<LotteryTicket> {
        return repository.draw(lotteryId)
    }

    val lottery: Single<LotteryTicket>
        get() = repository.getLotteryTicket().observeOn(AndroidSchedulers.mainThread())
}
