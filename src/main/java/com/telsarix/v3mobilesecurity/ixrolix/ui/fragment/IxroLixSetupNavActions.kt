/*
 * Returns a new argument-free ActionOnlyNavDirections for the setup action; the private
 * constructor leaves only the companion function usable.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class IxroLixSetupNavActions private constructor() {
    companion object {
        fun getAction(): NavDirections = ActionOnlyNavDirections(R.id.ixroLixSetupAction)
    }
}
