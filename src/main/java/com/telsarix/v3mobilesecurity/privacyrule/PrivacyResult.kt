/*
 * Pairs a detected privacy type with the text that matched it.
 */
package com.telsarix.v3mobilesecurity.privacyrule

import androidx.annotation.Keep

import lorrador.PrivacyType

@Keep
data class PrivacyResult (
    val type : PrivacyType,
    val match : String,
)
