/*
 * Holds one lottery's state; isLastDay is true only when day equals LOTTERY_DAYS, which is 6.
 */
package com.zenvitec.lottery

class Lottery(
    val id: Long,
    val active: Boolean,
    val day: Int,
    val winningNumbers: List<Int>?
) {

    fun isLastDay(): Boolean {
        return day == LOTTERY_DAYS
    }

    companion object {
        const val LOTTERY_DAYS = 6
    }
}
