/*
 * Builds the navigation requests used to leave the main screen. Each companion factory returns a
 * NavDirections that pairs a navigation action id with an arguments Bundle. Three private data
 * classes hold typed parameters and copy them into a Bundle whenever their arguments are read. The
 * app-detail action carries no parameters, so it uses ActionOnlyNavDirections. The last two
 * factories return whatever NavActions produces.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.NavActions

class ActionMainFragmentDirections private constructor() {
    /**
     * The keys "param_type" and "param_count" are the same ones
     * NotificationScanLogFragmentArgs.fromBundle reads. Because both default to 0, actionToLog()
     * with no arguments yields a bundle with both keys set to 0.
     */
    private data class ActionMainFragmentToLogFragment(
        val paramType: Int = 0,
        val paramCount: Int = 0
    ) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_logFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                // A new Bundle is built on every read, so changing a bundle that was already
                // returned does not change this object.
                val result = Bundle()
                result.putInt("param_type", this.paramType)
                result.putInt("param_count", this.paramCount)
                return result
            }
    }

    /**
     * Writes its flag under "param_guide". The block-word class uses the same key and differs only
     * in its action id.
     */
    private data class ActionMainFragmentToBlockAppFragment(
        val paramGuide: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_blockAppFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                result.putBoolean("param_guide", this.paramGuide)
                return result
            }
    }

    private data class ActionMainFragmentToBlockWordFragment(
        val paramGuide: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_mainFragment_to_blockWordFragment

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                result.putBoolean("param_guide", this.paramGuide)
                return result
            }
    }

    companion object {
        /**
         * For example, actionToLog(2, 5) produces arguments {param_type=2, param_count=5} for
         * action_mainFragment_to_logFragment.
         */
        fun actionToLog(paramType: Int = 0, paramCount: Int = 0): NavDirections =
                ActionMainFragmentToLogFragment(paramType, paramCount)

        fun actionToAppDetail(): NavDirections =
                ActionOnlyNavDirections(R.id.action_mainFragment_to_appDetailFragment)

        fun actionToBlockApp(paramGuide: Boolean = false): NavDirections =
                ActionMainFragmentToBlockAppFragment(paramGuide)

        fun actionToBlockWord(paramGuide: Boolean = false): NavDirections =
                ActionMainFragmentToBlockWordFragment(paramGuide)

        fun actionOpenFirst(): NavDirections = NavActions.actionOpenFirst()

        fun actionOpenSecond(): NavDirections = NavActions.actionOpenSecond()
    }
}
