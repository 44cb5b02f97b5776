/*
 * Collects the navigation requests that start from the main privacy-scan screen. The four
 * numbered-screen factories return ActionOnlyNavDirections, which carry only an action ID and no
 * arguments. toProgress and toProgressResult wrap callingFrom in private NavDirections so the
 * target screen can tell where it was opened from. The private constructor keeps the class from
 * being instantiated, so callers use only the companion's functions.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class PrivacyScanActionMainDirections private constructor() {
    private data class ActionMainToProgressAction(
        val callingFrom: String = "MAIN"
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionMainToProgress

        override val arguments: Bundle
            get() {
                // The key "callingFrom" must match the one read by the target screen's args class.
                // With the default, the Bundle holds "MAIN", the same value the reader falls back
                // to when the key is absent.
                val result = Bundle()
                result.putString("callingFrom", this.callingFrom)
                return result
            }
    }

    private data class ActionMainToProgressResultAction(
        val callingFrom: String = "MAIN"
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionMainToProgressResult

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("callingFrom", this.callingFrom)
                return result
            }
    }

    companion object Directions {

        fun actionMainToFirstScreen(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionMainToFirstScreen)
        }

        fun actionMainToSecondScreen(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionMainToSecondScreen)
        }

        fun toProgress(callingFrom: String = "MAIN"): NavDirections {
            return ActionMainToProgressAction(callingFrom)
        }

        fun toProgressResult(callingFrom: String = "MAIN"): NavDirections {
            return ActionMainToProgressResultAction(callingFrom)
        }

        fun actionMainToThirdScreen(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionMainToThirdScreen)
        }

        fun actionMainToFourthScreen(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionMainToFourthScreen)
        }
    }
}
