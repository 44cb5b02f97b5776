/*
 * Compares how many of a ticket's slots are filled with its lottery's day to decide whether the
 * ticket can draw, has fallen behind, is complete or has won.
 */
package com.zenvitec.lottery

class LotteryTicket(
    val lottery: Lottery,
    val numbers: List<Int?>
) {
    // Number of slots that already hold a drawn number
    private fun countNumbers(): Int {
        return numbers.count { it != null }
    }

    /**
     * For a drawable ticket on day 3 with six slots, this gives indices [2, 3]; index day is added
     * only while it is still inside the slot list.
     */
    val drawableIndices: ArrayList<Int>
        get() {
            val indices = ArrayList<Int>()
            if (drawable()) {
                indices.add(lottery.day - 1)
                if (lottery.day < numbers.size) {
                    indices.add(lottery.day)
                }
            }
            return indices
        }

    fun isComplete(): Boolean {
        return countNumbers() == Lottery.LOTTERY_DAYS
    }

    fun isWinner(): Boolean {
        val winningNumbers = lottery.winningNumbers
        return winningNumbers != null && winningNumbers.isNotEmpty() && winningNumbers.containsAll(
            numbers
        )
    }

    fun drawable(): Boolean {
        return (lottery.active && lottery.day == countNumbers()
            || lottery.active && lottery.day == countNumbers() + 1)
    }

    /**
     * An active ticket fails once it is more than one number behind, for example on day 4 with
     * only two numbers.
     */
    fun failed(): Boolean {
        return (!lottery.active && (lottery.day != countNumbers())
            || lottery.active && countNumbers() < (lottery.day - 1))
    }
}
