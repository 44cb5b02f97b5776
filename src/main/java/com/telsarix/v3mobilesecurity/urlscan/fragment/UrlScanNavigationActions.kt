/*
 * Builds the NavDirections for navigation actions out of the URL scan main screen. Three of them
 * carry only an action id, and two also pass an Int under the key type_url, defaulting to 1000.
 * The class cannot be instantiated, so callers use the companion's factory functions, which expose
 * the private data classes only as NavDirections.
 */
package com.telsarix.v3mobilesecurity.urlscan.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class UrlScanNavigationActions private constructor() {

    private data class ToWhiteAction(
        val typeUrl: Int = 1000
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionUrlScanMainToWhite

        /**
         * A new Bundle is built on each read, so edits to one returned Bundle do not carry into
         * the next navigation.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putInt("type_url", typeUrl)
            }

        override fun toString(): String {
            return "ActionUrlScanMainFragmentToUrlScanWhiteFragment(typeUrl=$typeUrl)"
        }
    }

    private data class ToBlackAction(
        val typeUrl: Int = 1000
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.actionUrlScanMainToBlack

        override val arguments: Bundle
            get() = Bundle().apply {
                putInt("type_url", typeUrl)
            }

        override fun toString(): String {
            return "ActionUrlScanMainFragmentToUrlScanBlackFragment(typeUrl=$typeUrl)"
        }
    }

    companion object ActionFactory {

        fun createActionFirst(): NavDirections {
            // ActionOnlyNavDirections passes no arguments, so the destination gets none from this
            // action.
            return ActionOnlyNavDirections(R.id.actionUrlScanMainFirst)
        }

        fun createActionSecond(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionUrlScanMainSecond)
        }

        fun createActionThird(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionUrlScanMainThird)
        }

        fun toWhiteAction(typeUrl: Int = 1000): NavDirections {
            return ToWhiteAction(typeUrl)
        }

        fun toBlackAction(typeUrl: Int = 1000): NavDirections {
            return ToBlackAction(typeUrl)
        }
    }

}
