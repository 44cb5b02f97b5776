/*
 * Holds the account data Gson parses: an id plus an optional gender code and birth year, either
 * possibly null.
 */
package com.zenvitec.buzzad.benefit.extauth.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetAccountResponse constructor(
    @SerializedName("account_id")
    val accountId: String,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("year_of_birth")
    val yearOfBirth: Int?,
)
