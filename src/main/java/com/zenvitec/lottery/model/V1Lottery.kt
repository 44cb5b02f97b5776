package com.zenvitec.lottery.model

import com.google.gson.annotations.SerializedName

/** A lottery as the server sends it; its numbers come as strings. */
class V1Lottery(
    @SerializedName("id") val id: String = "0",
    @SerializedName("is_drawable") val isDrawable: Boolean = false,
    @SerializedName("day") val day: String = "0",
    @SerializedName("winning_numbers") val winningNumbers: List<String> = emptyList()
)
