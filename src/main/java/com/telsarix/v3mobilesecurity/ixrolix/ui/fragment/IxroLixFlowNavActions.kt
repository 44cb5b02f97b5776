/*
 * Builds argument-free, action-only NavDirections for the three IxroLixFlow action ids; with a
 * private constructor, callers go through the companion functions, each returning a new object.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.fragment

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telsarix.v3mobilesecurity.R

class IxroLixFlowNavActions private constructor() {
    companion object {
        fun getFirstAction(): NavDirections = ActionOnlyNavDirections(R.id.ixroLixFlowFirstAction)
        fun getSecondAction(): NavDirections = ActionOnlyNavDirections(R.id.ixroLixFlowSecondAction)
        fun getThirdAction(): NavDirections = ActionOnlyNavDirections(R.id.ixroLixFlowThirdAction)
    }
}
