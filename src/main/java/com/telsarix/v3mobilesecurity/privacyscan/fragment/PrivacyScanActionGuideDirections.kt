/*
 * Builds the navigation requests that take the guide screen to either the progress screen or the
 * progress-result screen. Each companion factory wraps its callingFrom value in a private
 * NavDirections. That object's action ID picks the destination, and its arguments Bundle carries
 * the value under the key "callingFrom", which PrivacyScanProgressFragmentArgs and
 * PrivacyScanProgressResultFragmentArgs read back.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class PrivacyScanActionGuideDirections private constructor() {
    private data class ActionGuideToProgressAction(
        val callingFrom: String = "MAIN"
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionGuideToProgress

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments, so changing one returned
                // Bundle does not affect later reads.
                val result = Bundle()
                result.putString("callingFrom", this.callingFrom)
                return result
            }
    }

    private data class ActionGuideToProgressResultAction(
        val callingFrom: String = "MAIN"
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionGuideToProgressResult

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("callingFrom", this.callingFrom)
                return result
            }
    }

    companion object Directions {

        fun actionToProgress(callingFrom: String = "MAIN"): NavDirections {
            return ActionGuideToProgressAction(callingFrom)
        }

        fun actionToProgressResult(callingFrom: String = "MAIN"): NavDirections {
            return ActionGuideToProgressResultAction(callingFrom)
        }
    }
}
