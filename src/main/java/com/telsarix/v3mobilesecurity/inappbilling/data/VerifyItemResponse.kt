/*
 * Holds the verification response that Gson maps from JSON, with each property bound to its
 * differently named key through @SerializedName. Because every parameter has a default, Kotlin
 * generates a no-arg constructor, so keys absent from the JSON keep these values.
 */
package com.telsarix.v3mobilesecurity.inappbilling.data

import com.google.gson.annotations.SerializedName

    data class VerifyItemResponse(

        @SerializedName("status")
        val responseCode: Int = 599,

        @SerializedName("resCode")
        val result:Int = 599,

        @SerializedName("expiryTimeMillis")
        val endTime:String = "0",

        @SerializedName("startTimeMillis")
        val startTime:String = "0",

        @SerializedName("devPayload")
        val payload:String = "",

        @SerializedName("purchaseState")
        val paymentState:Int = -1,

        @SerializedName("purchaseType")
        val paymentType:Int = -1,

        @SerializedName("consumptionState")
        val consumptionState:Int = -1,

        @SerializedName("acknowledgementState")
        val ackState:Int = 0
    )
