package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** A creative given as a web page (feed row HtmlAd). */
data class CreativeWeb(
    @SerializedName("click_url") val clickUrl: String? = null
) : Creative()
