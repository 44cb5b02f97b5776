/*
 * Supplies a NavDirections for the argument-free action R.id.action_weak_scan_setting; the class
 * itself cannot be instantiated.
 */
package com.telsarix.security.antivirus.guardguide.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.security.antivirus.R

class WeakScanDirections private constructor() {
    companion object {
        fun getAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_weak_scan_setting)
        }
    }
}
