/*
 * Gson-mapped service and admin status integers for cash rewards, both defaulting to 1.
 */
package com.telsarix.v3mobilesecurity.ad.data

import com.google.gson.annotations.SerializedName

data class CashRewardSetting(
    @SerializedName("serviceStatus")
    val serviceStatus: Int = 1,

    @SerializedName("adminStatus")
    val adminStatus: Int = 1
)
