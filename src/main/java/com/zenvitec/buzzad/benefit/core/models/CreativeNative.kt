package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName

/** A creative the SDK lays out itself: title, description, image, icon and call to action, and its click. */
class CreativeNative(
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("call_to_action") val callToAction: String? = null,
    @SerializedName("click_url") override val clickUrl: String? = null
) : Creative()
