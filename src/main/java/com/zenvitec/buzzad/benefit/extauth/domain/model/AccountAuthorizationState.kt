/*
 * Gson model of an authorization result, marked @Keep so shrinking leaves it intact; message may
 * be null.
 */
package com.zenvitec.buzzad.benefit.extauth.domain.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AccountAuthorizationState(
    @SerializedName("granted")
    val granted: Boolean = false,
    @SerializedName("message")
    val message: String?
)
