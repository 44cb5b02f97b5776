/*
 * Offers two navigation actions from the main call-block screen. One opens the block-number screen
 * and passes paramType under "param_type", the key BlockNumberFragmentArgs reads back. The other
 * is a fallback action.
 */
package com.telsarix.v3mobilesecurity.callblock.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class CbMainFragmentDirections private constructor() {
    private data class ActionCbMainFragmentToCbBlockNumberFragment(
        val paramType: Int = 0
    ) : NavDirections {
        override val actionId: Int = R.id.actionToCbBlockNumberFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // If this key changed, BlockNumberFragmentArgs would silently see 0 instead.
                result.putInt("param_type", this.paramType)
                return result
            }
    }

    companion object {
        fun actionToCbBlockNumberFragment(paramType: Int = 0): NavDirections =
            ActionCbMainFragmentToCbBlockNumberFragment(paramType)

        /**
         * Carries no arguments; only the action id is sent.
         */
        fun actionToFallback(): NavDirections = ActionOnlyNavDirections(R.id.actionFallback)
    }
}
