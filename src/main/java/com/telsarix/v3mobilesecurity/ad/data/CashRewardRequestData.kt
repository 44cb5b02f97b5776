/*
 * Gson-mapped cash-reward request with a function name, one parameter, and an interface version
 * that defaults to 1.
 */
package com.telsarix.v3mobilesecurity.ad.data

import com.google.gson.annotations.SerializedName

data class CashRewardRequestData(
    @SerializedName("version")
    val interfaceVersion: Int = 1,

    @SerializedName("function")
    val requestedFunc: String?,

    @SerializedName("param1")
    val parameter1: String?
)
