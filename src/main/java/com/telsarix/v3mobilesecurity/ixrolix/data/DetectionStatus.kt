/*
 * Maps leak-detection outcomes to display string resources and chooses one from total and new
 * counts.
 */
package com.telsarix.v3mobilesecurity.ixrolix.data

import androidx.annotation.StringRes
import com.telsarix.v3mobilesecurity.R

/**
 * 유출탐지 탐지결과 타입
 * @param code 문자열 리소스 ID
 */
enum class DetectionStatus(@StringRes val code: Int) {
    Safe(R.string.safe),
    Confirm(R.string.confirm),
    Warning(R.string.warning),
    NewDetected(R.string.newDetected),
    NothingDetected(R.string.nothingDetected),
    NewCount(R.string.newCount),
    Count(R.string.count);

    companion object {
        /**
         * For example, total -1 with new 2 gives Warning, total 3 gives NewCount, and total 0
         * gives NothingDetected for any new.
         */
        fun fromCounts(total: Int, new: Int) = when {
            total < 0 -> if (new == 0) Safe else Warning
            total > 0 -> NewCount //신규여부와는 다른 것이다
            else -> if (new == 0) NothingDetected else NothingDetected
        }
    }
}
