/*
 * Builds the navigation action that opens the add dialog from the block-number screen. It stores
 * paramType under "param_type", the key AddDialogFragmentArgs reads back, so both sides must keep
 * that key in step.
 */
package com.telsarix.v3mobilesecurity.callblock.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class CbBlockNumberFragmentDirections private constructor() {
    private data class ActionCbBlockNumberFragmentToAddDialogFragment(
        val paramType: Int = 0
    ) : NavDirections {
        override val actionId: Int = R.id.actionToAddDialogFragment

        /**
         * A new Bundle is built on every read.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putInt("param_type", this.paramType)
                return result
            }
    }

    companion object {
        fun actionToAddDialogFragment(paramType: Int = 0): NavDirections =
                ActionCbBlockNumberFragmentToAddDialogFragment(paramType)
    }

}
