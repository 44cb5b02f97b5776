/*
 * Describes the parameters for an ad fetch on the /v3/ads path, with each property tagged with its
 * parameter key through the paramsbuilder annotations. The constructor takes the identity, device
 * and session values plus optional targeting and app fields, while the paging cursor and mock flag
 * are set afterwards.
 */
package com.zenvitec.lib.apiclient.feature.ad

import com.zenvitec.lib.paramsbuilder.annotation.Key
import com.zenvitec.lib.paramsbuilder.annotation.Params

/**
 * adId, deviceName, locale, sessionKey, timezone, types and userAgent have no default, so every
 * caller must supply them. creativeSize alone defaults to 0 rather than null.
 */
@Params(path = "/v3/ads")
data class AdsRequest(
        @Key("ad_id") val adId: String,
        // User
        @Key("birth_year") val birthYear: Int? = null,
        @Key("birthday") val birthday: String? = null,
        @Key("custom_target_1") val customTarget1: String? = null,
        @Key("custom_target_2") val customTarget2: String? = null,
        @Key("custom_target_3") val customTarget3: String? = null,
        @Key("categories") val categories: String? = null,
        @Key("device_name") val deviceName: String,
        @Key("device_id") val deviceId: String? = null,
        @Key("os_version") val osVersion: String? = null,
        @Key("gender") val gender: String? = null,
        @Key("latitude") val latitude: String? = null,
        @Key("longitude") val longitude: String? = null,
        @Key("locale") val locale: String,
        @Key("mcc_mnc") val mccMnc: String? = null,
        @Key("membership_days") val membershipDays: Int? = null,
        @Key("network_type") val networkType: String? = null,
        @Key("relationship") val relationship: String? = null,
        @Key("sdk_version") val sdkVersion: Int? = null,
        @Key("session_key") val sessionKey: String,
        @Key("size") val size: Int? = null,
        @Key("target_fill") val targetFill: Int? = null,
        @Key("timezone") val timezone: String,
        @Key("types") val types: String,
        @Key("user_agent") val userAgent: String,
        // App
        @Key("unit_id") val unitId: String? = null,
        @Key("creative_size") val creativeSize: Int? = 0,
        @Key("app_version_code") val appVersionCode: Int? = null,
        @Key("app_version_name") val appVersionName: String? = null
) {
    // Declared in the body, so cursor and isMockResponse are left out of equals, hashCode,
    // toString, copy and componentN, and a copy() starts with both back at null.
    @Key("cursor")
    var cursor: String? = null

    @Key("is_mock_response")
    var isMockResponse: Boolean? = null
}
