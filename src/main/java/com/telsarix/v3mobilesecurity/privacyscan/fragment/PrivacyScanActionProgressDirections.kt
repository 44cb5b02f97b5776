/*
 * Provides the single navigation request from the progress screen to the progress-result screen.
 * It carries the caller's origin tag so the result screen can read it through
 * PrivacyScanProgressResultFragmentArgs.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class PrivacyScanActionProgressDirections private constructor() {
    /**
     * As a data class, two instances with the same callingFrom compare equal.
     */
    private data class ActionProgressToProgressResultAction(
        val callingFrom: String = "MAIN"
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionProgressToProgressResult

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("callingFrom", this.callingFrom)
                return result
            }
    }

    companion object Directions {

        fun toProgressResult(callingFrom: String = "MAIN"): NavDirections {
            return ActionProgressToProgressResultAction(callingFrom)
        }
    }
}
