/*
 * Gson-mapped challenge status report with string-typed interface and app versions, a daily-cash
 * push state defaulting to "0", and a challenge list that defaults to three empty
 * SecurityChallengeData entries.
 */
package com.telsarix.v3mobilesecurity.ad.data

import com.google.gson.annotations.SerializedName

data class SecurityChallengeStatusData(
    @SerializedName("interfaceVersion")
    val interfaceVersion : String="1",

    @SerializedName("appVersion")
    val appVersion : String ="",

    @SerializedName("challenge")
    val challenge : List<SecurityChallengeData>  = mutableListOf(SecurityChallengeData(),SecurityChallengeData(),SecurityChallengeData()),

    @SerializedName("dailycashPushState")
    val dailycashPushState : String = "0"
)
