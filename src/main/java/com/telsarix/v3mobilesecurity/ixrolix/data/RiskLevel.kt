/*
 * Maps each risk level to a string resource, and resolve chooses a level from a score and a count.
 */
package com.telsarix.v3mobilesecurity.ixrolix.data

import androidx.annotation.StringRes
import com.telsarix.v3mobilesecurity.R

enum class RiskLevel(@StringRes val resId: Int) {
    Safe(R.string.risk_level_safe),
    Confirm(R.string.risk_level_confirm),
    Warning(R.string.risk_level_warning),
    NothingDetected(R.string.risk_level_nothing_detected);

    companion object {
        /**
         * For example, score -1 with count 0 gives Safe and with count 2 gives Warning; score 0
         * with count 0 gives Confirm and with count 3 gives NothingDetected.
         */
        fun resolve(score: Int, count: Int) = when {
            score < 0 -> if (count == 0) Safe else Warning
            score > 0 -> Warning
            count == 0 -> Confirm
            else -> NothingDetected
        }
    }
}
