package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** A creative given as a web page (feed row HtmlAd): its markup and size (HtmlAdView). */
class CreativeWeb(
    @SerializedName("html") val html: String? = null,
    @SerializedName("width") val width: Int = 0,
    @SerializedName("height") val height: Int = 0
) : Creative()
