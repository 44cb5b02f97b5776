/*
 * Exposes one direction, to the scan main screen, by forwarding paramType, default 0, to
 * MsgScanNavigation.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.MsgScanNavigation

class MsgScanBackDirections private constructor() {
    companion object {
        fun toMsgScanMain(paramType: Int = 0): NavDirections {
            return MsgScanNavigation.toMsgScanMain(paramType)
        }
    }
}
