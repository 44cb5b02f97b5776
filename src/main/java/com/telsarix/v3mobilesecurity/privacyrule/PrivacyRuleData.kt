/*
 * Holds a version string, "2.0" by default, and optional rules.
 */
package com.telsarix.v3mobilesecurity.privacyrule

import androidx.annotation.Keep

@Keep
data class PrivacyRuleData (
    val version : String = "2.0",
    val rule : ArrayList<RuleData>? =null
)
