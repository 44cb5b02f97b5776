/*
 * Turns API lottery models into domain ones; a ticket's number list is padded to LOTTERY_DAYS
 * slots with nulls, and its nested lottery is mapped by the second transform.
 */
package com.zenvitec.lottery.data

import com.zenvitec.lottery.Lottery
import com.zenvitec.lottery.LotteryTicket
import com.zenvitec.lottery.model.V1Lottery
import com.zenvitec.lottery.model.V1LotteryTicket
import javax.inject.Inject

class LotteryMapper @Inject constructor() {

    fun transform(lotteryTicket: V1LotteryTicket): LotteryTicket {
        // One slot per lottery day; slots not drawn yet stay null
        val numbers = ArrayList<Int?>(Lottery.LOTTERY_DAYS)
        for (i in 0 until Lottery.LOTTERY_DAYS) {
            if (i < lotteryTicket.numbers.size) {
                // Each API entry is cast to String and parsed; entries beyond LOTTERY_DAYS are
                // dropped, so ["7","12"] becomes [7, 12, null, null, null, null].
                numbers.add((lotteryTicket.numbers[i] as String).toInt())
            } else {
                numbers.add(null)
            }
        }
        return LotteryTicket(
            transform(lotteryTicket.lottery),
            numbers
        )
    }

    fun transform(lottery: V1Lottery): Lottery {
        return Lottery(
            id = lottery.id.toLong(),
            active = lottery.isDrawable,
            day = lottery.day.toInt(),
            winningNumbers = lottery.winningNumbers.map { it.toInt() }
        )
    }
}
