/*
 * Builds the navigation requests that leave the result screen. One is a plain action with no
 * arguments to another screen. The other goes to the progress-result screen and passes callingFrom
 * in its Bundle.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class PrivacyScanActionResultDirections private constructor() {
    private data class ActionResultToProgressResultAction(
        val callingFrom: String = "MAIN"
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionResultToProgressResult

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("callingFrom", this.callingFrom)
                return result
            }
    }

    companion object Directions {

        /**
         * No arguments travel with this action; only the action ID decides the destination.
         */
        fun actionResultToOtherScreen(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionResultToOtherScreen)
        }

        fun toProgressResult(callingFrom: String = "MAIN"): NavDirections {
            return ActionResultToProgressResultAction(callingFrom)
        }
    }
}
