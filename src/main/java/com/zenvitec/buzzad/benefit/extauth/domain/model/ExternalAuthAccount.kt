/*
 * Gson model of an external auth account keyed by account_id; gender and year_of_birth are
 * nullable, so consumers must handle them being absent.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.model

import androidx.annotation.Keep
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.google.gson.annotations.SerializedName

@Keep
data class ExternalAuthAccount(
    @SerializedName("account_id")
    val accountId: String,
    @SerializedName("gender")
    val gender: UserProfile.Gender?,
    @SerializedName("year_of_birth")
    val yearOfBirth: Int?
)
