/*
 * Converts a LotteryTicket into the Potto display model. Each ticket number becomes an item
 * labelled with a short weekday name chosen by its position. The ticket's and lottery's status
 * flags and winning numbers are copied across.
 */
package com.zenvitec.buzzad.benefit.pop.potto.model

import android.content.Context
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.lottery.LotteryTicket
import javax.inject.Inject

class PottoMapper @Inject constructor(val context: Context) {
    /**
     * Item i keeps the ticket number at index i, null when not yet drawn. It is drawable only when
     * i appears in the ticket's drawable indices.
     */
    fun transform(lotteryTicket: LotteryTicket): Potto {
        return Potto(
            lotteryId = lotteryTicket.lottery.id,
            items = lotteryTicket.numbers
                .mapIndexed { i, number ->
                    PottoItem(
                        number = number,
                        date = when (i) {
                            // Index 0 maps to Monday through index 5 to Saturday; index 6 or
                            // beyond gets an empty label, so a seventh number shows no day.
                            0 -> context.getString(R.string.bz_day_of_week_mon_short)
                            1 -> context.getString(R.string.bz_day_of_week_tue_short)
                            2 -> context.getString(R.string.bz_day_of_week_wed_short)
                            3 -> context.getString(R.string.bz_day_of_week_thu_short)
                            4 -> context.getString(R.string.bz_day_of_week_fri_short)
                            5 -> context.getString(R.string.bz_day_of_week_sat_short)
                            else -> ""
                        },
                        drawable = lotteryTicket.drawableIndices.contains(i)
                    )
                },
            failed = lotteryTicket.failed(),
            drawable = lotteryTicket.drawable(),
            win = lotteryTicket.isWinner(),
            complete = lotteryTicket.isComplete(),
            lastDay = lotteryTicket.lottery.isLastDay(),
            winningNumbers = lotteryTicket.lottery.winningNumbers
        )
    }
}
