/*
 * Pairs an optional category name with an optional list of rex strings.
 */
package com.telsarix.v3mobilesecurity.privacyrule

import androidx.annotation.Keep

@Keep
data class RuleData(val category: String?, val rex: ArrayList<String>?)
