/*
 * Builds the NavDirections this screen uses to leave for the scan main, scan log and terms
 * destinations. toMsgScanMain delegates to MsgScanNavigation, toMsgScanLog wraps paramType in a
 * private action whose arguments bundle carries it, and toMsgTerms sends a bare action id. The
 * private constructor leaves the companion functions as the only entry points.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.MsgScanNavigation
import com.telsarix.v3mobilesecurity.R

class MsgScanMainNavDirections private constructor() {
    companion object {
        fun toMsgScanMain(paramType: Int = 0): NavDirections {
            return MsgScanNavigation.actionGlobalMsgScanLogFragment(paramType)
        }

        fun toMsgScanLog(paramType: Int = 0): NavDirections {
            // Carries paramType under "param_type", the key NotificationMsgScanLogFragmentArgs reads
            // back.
            return ToMsgScanLogAction(paramType)
        }

        /**
         * Takes no arguments, so the terms screen receives an empty arguments Bundle.
         */
        fun toMsgTerms(): NavDirections = ActionOnlyNavDirections(R.id.action_msgScanMainFragment_to_msgTermsFragment)
    }

    private data class ToMsgScanLogAction (
        val paramType: Int = 0
    ) : NavDirections {
        override val actionId: Int = R.id.actionMsgScanMainFragmentToMsgScanLogFragment

        /**
         * Builds a fresh Bundle on each read, so callers can change it without affecting the
         * action.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("param_type", this.paramType)
                return result
            }

        override fun toString(): String {
            return "ActionMsgScanMainFragmentToMsgScanLogFragment(paramType=$paramType)"
        }
    }
}
