package com.zenvitec.lottery.model

import com.google.gson.annotations.SerializedName

/** The user's ticket of a lottery: the numbers drawn so far, one a day. */
class V1LotteryTicket(
    @SerializedName("lottery") val lottery: V1Lottery = V1Lottery(),
    @SerializedName("numbers") val numbers: List<Any> = emptyList()
)
