/*
 * Holds one lottery ticket's state for display: per-day items plus result flags, with an empty
 * placeholder whose id is zero.
 */
package com.zenvitec.buzzad.benefit.pop.potto.model

class Potto(
    val lotteryId: Long,
    val items: List<PottoItem>,
    val failed: Boolean = false,
    val drawable: Boolean = false,
    val win: Boolean = false,
    val complete: Boolean = false,
    val lastDay: Boolean = false,
    val winningNumbers: List<Int?>? = null
) {
    fun drawnNumberSize(): Int {
        // Counts the drawn items only; numbers [3, null, 7] give 2.
        return items.count { it.number != null }
    }

    companion object {
        fun empty(): Potto {
            return Potto(lotteryId = 0, items = mutableListOf())
        }
    }
}
