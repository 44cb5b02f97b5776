package com.zenrovel.pointhome.repository.settings

import com.zenrovel.pointhome.PointHomeSDK

internal data class PointHomeServiceData(
    var originAppID: String,
    var appSecret: String,
    var customData: String = "",
    var loginRaw: String = "",
    var appSettingData: AppSettingData? = null,
    var isUserKeyInit: Boolean = false,
) {

    // In develop mode the last four characters of the app id are replaced with "TEST".
    val appID: String
        get() = if (PointHomeSDK.setDevelopMode) {
            // In develop mode, ids shorter than four characters become lowercase "test".
            if (originAppID.length >= 4) {
                // For example, "abcd1234" becomes "abcdTEST", keeping the same length.
                originAppID.substring(0, originAppID.length - 4) + "TEST"
            } else {
                "test"
            }
        } else {
            originAppID
        }

}
