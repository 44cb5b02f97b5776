/*
 * Gson-parsed ad reply: the ad collection plus its cursor, read into pagingKey.
 */
package com.zenvitec.lib.apiclient.feature.ad

import com.google.gson.annotations.SerializedName

data class AdsResponse(
        @SerializedName("ads") var ads: Collection<AdEntity>?,
        @SerializedName(value = "cursor") var pagingKey: String?
)
