/*
 * Builds the navigation action for the global message-scan log destination; its arguments getter
 * builds a fresh Bundle on every read, with the integer type (default 0) stored under
 * "param_type".
 */
package com.telsarix.v3mobilesecurity

import android.os.Bundle
import androidx.navigation.NavDirections

class MsgScanNavigation {
    companion object {
        fun actionGlobalMsgScanLogFragment(param_type: Int = 0): NavDirections = ActionGlobalMsgScanLogFragment(param_type)
    }
    private data class ActionGlobalMsgScanLogFragment(
        val paramType : Int = 0
    ) : NavDirections {
        override val actionId = R.id.action_global_msg_scan_log_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("param_type", this.paramType)
                return result
            }
    }
}
