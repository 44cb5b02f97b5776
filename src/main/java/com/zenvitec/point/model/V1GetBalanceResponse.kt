package com.zenvitec.point.model

import com.google.gson.annotations.SerializedName

class V1GetBalanceResponse(@SerializedName("amount") val amount: Long)
