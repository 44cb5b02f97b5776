/*
 * Holds one service's settings for the point home SDK, keyed by a required service flag with all
 * other fields defaulting to empty strings or false.
 */
package com.zenrovel.pointhome.repository

import com.zenrovel.pointhome.PointHomeSDK

data class PointHomeServiceData(
    val serviceFlag: PointHomeSDK.ServiceTypeValue,
    var osType: String = "",
    var startPage: String = "",
    var renderType: String = "",
    var serviceType: String = "",
    var isChanneling: Boolean = false,
    var loginRaw: String = "",
    var externalContent: String = ""
) {
    var appSecret = ""
    var appID = ""
        get() {
            // In develop mode the last four characters are replaced with "TEST"
            return if (PointHomeSDK.setDevelopMode) {
                // IDs shorter than four characters read as lowercase "test"; for example
                // "ABCD1234" reads as "ABCDTEST".
                if (field.length >= 4) {
                    val appIDPrefix = field.substring(0, field.length - 4)
                    "${appIDPrefix}TEST"
                } else {
                    "test"
                }
            } else field
        }
}
