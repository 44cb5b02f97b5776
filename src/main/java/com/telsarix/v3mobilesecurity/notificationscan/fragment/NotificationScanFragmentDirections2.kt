/*
 * Exposes the shared block-app and block-word actions from NavActions under this class's name,
 * adding no arguments of its own.
 */
package com.telsarix.v3mobilesecurity.notificationscan.fragment

import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.NavActions

class NotificationScanFragmentDirections2 private constructor() {
  companion object {
    public fun actionToBlockApp(): NavDirections = NavActions.actionToBlockApp()

    public fun actionToBlockWord(): NavDirections = NavActions.actionToBlockWord()
  }
}
