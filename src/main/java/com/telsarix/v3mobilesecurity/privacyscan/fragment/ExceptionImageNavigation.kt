/*
 * Builds the directions for the one action from the excluded-image screen to the progress
 * destination, passing a "callingFrom" string argument that defaults to MAIN.
 */
package com.telsarix.v3mobilesecurity.privacyscan.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

/**
 * Navigation directions from the excluded-image screen; callingFrom tells the target where it was opened from.
 */
class ExceptionImageNavigation private constructor() {
    private data class ActionExceptionImageToProgress @JvmOverloads constructor(
        val callingFrom: String = "MAIN"
    ) : NavDirections {
        override val actionId: Int = R.id.action_exception_image_to_progress

        /**
         * The Bundle is rebuilt on every read, so the target always receives the callingFrom value
         * fixed when the directions were created.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("callingFrom", callingFrom)
            }
    }

    companion object {
        fun actionExceptionImageToProgress(callingFrom: String = "MAIN"): NavDirections {
            return ActionExceptionImageToProgress(callingFrom)
        }
    }
}
