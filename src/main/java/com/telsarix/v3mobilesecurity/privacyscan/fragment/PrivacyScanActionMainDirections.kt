package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.AppResources

/**
 * Only the two progress actions carry callingFrom. The numbered screen actions pass no arguments.
 */
class PrivacyScanActionMainDirections private constructor() {
    private data class ActionMainToProgressAction(
        val callingFrom: String = "MAIN"
    ) : NavDirections {
        override val actionId: Int
            get() = AppResources.ViewIds.actionMainToProgress

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Stored under "callingFrom", the key that PrivacyScanProgressFragmentArgs reads
                // back.
                result.putString("callingFrom", this.callingFrom)
                return result
            }
    }

    private data class ActionMainToProgressResultAction(
        val callingFrom: String = "MAIN"
    ) : NavDirections {
        override val actionId: Int
            get() = AppResources.ViewIds.actionMainToProgressResult

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("callingFrom", this.callingFrom)
                return result
            }
    }

    companion object Directions {

        fun actionMainToFirstScreen(): NavDirections {
            return ActionOnlyNavDirections(AppResources.ViewIds.actionMainToFirstScreen)
        }

        fun actionMainToSecondScreen(): NavDirections {
            return ActionOnlyNavDirections(AppResources.ViewIds.actionMainToSecondScreen)
        }

        /**
         * The default "MAIN" here matches PrivacyScanProgressFragmentArgs. Changing one without
         * the other makes an omitted argument mean different things.
         */
        fun toProgress(callingFrom: String = "MAIN"): NavDirections {
            return ActionMainToProgressAction(callingFrom)
        }

        fun toProgressResult(callingFrom: String = "MAIN"): NavDirections {
            return ActionMainToProgressResultAction(callingFrom)
        }

        fun actionMainToThirdScreen(): NavDirections {
            return ActionOnlyNavDirections(AppResources.ViewIds.actionMainToThirdScreen)
        }

        fun actionMainToFourthScreen(): NavDirections {
            return ActionOnlyNavDirections(AppResources.ViewIds.actionMainToFourthScreen)
        }
    }
}
