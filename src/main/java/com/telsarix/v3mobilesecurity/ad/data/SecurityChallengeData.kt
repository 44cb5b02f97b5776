/*
 * Gson-mapped challenge entry pairing a date string with a code, both defaulting to empty.
 */
package com.telsarix.v3mobilesecurity.ad.data

import com.google.gson.annotations.SerializedName

data class SecurityChallengeData(
    @SerializedName("date")
    val date : String ="",

    @SerializedName("code")
    val code : String = ""
)
