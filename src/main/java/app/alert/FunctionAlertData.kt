/*
 * Holds alert values that Gson reads and writes under their SerializedName JSON keys instead of
 * their Kotlin property names.
 */
package app.alert

import com.google.gson.annotations.SerializedName

data class FunctionAlertData(
    @SerializedName("version")
    val version: Int = 1,
    @SerializedName("dark_web_main_banner_2411")
    var mainBannerStartMillis: Long = 0L,
    @SerializedName("dark_web_main_intro_2411")
    var mainIntroValue: Int = 0,
    @SerializedName("dark_web_2411")
    var ixroLixValue: Int = 0
)
