/*
 * Gson model of a subscription verification reply that maps the JSON field names onto Kotlin
 * properties.
 */
package com.telsarix.v3mobilesecurity.inappbilling.data

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor, and fields missing from the
 * JSON keep 599, "0", -1 or false rather than null.
 */
data class VerifySubsResponse(
        @SerializedName("status")
        val responseCode: Int = 599,

        @SerializedName("resCode")
        val result: Int = 599,

        @SerializedName("expiryTimeMillis")
        val endTime: String = "0",

        @SerializedName("startTimeMillis")
        val startTime: String = "0",

        @SerializedName("paymentState")
        val paymentState: Int = -1,

        @SerializedName("autoRenewing")
        val autoRenewing: Boolean = false,

        @SerializedName("acknowledgementState")
        val ackState: Int = 0
)
