/*
 * Carries one response parsed by Gson, each property read from the JSON key named in its
 * SerializedName.
 */
package auth

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so an absent key leaves the default in place; only noticeUrl is a
 * var and can change after parsing.
 */
data class AuthData(
    @SerializedName("resultCode") val resultCode: Int = 52,
    @SerializedName("patchOption") val patchOption: Int = 0,
    @SerializedName("patchVersion") val patchVersion: Int = 0,
    @SerializedName("patchUrl") val patchUrl: String = "",
    @SerializedName("eosUrl") val eosUrl: String = "",
    @SerializedName("noticeUrl") var noticeUrl: String = "",
    @SerializedName("noticeType") val noticeType: Int = 0,
    @SerializedName("noticeTitle") val noticeTitle: String = "",
    @SerializedName("noticeMessage") val noticeMessage: String = "",
    @SerializedName("linkUrl") val linkUrl: String = "",
    @SerializedName("status") val status: Int = 0
)
