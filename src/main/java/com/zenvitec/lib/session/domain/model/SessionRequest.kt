package com.zenvitec.lib.session.domain.model

import android.text.TextUtils

/** What the auth server needs to open a session: the user, the app and the device. */
data class SessionRequest(
    val adId: String?,
    val appId: String?,
    val deviceName: String?,
    val locale: String?,
    val resolution: String?,
    val userId: String?
)

/**
 * True only when all six fields are non-null and non-empty.
 */
fun SessionRequest.isValid(): Boolean {
    return !TextUtils.isEmpty(adId) &&
            !TextUtils.isEmpty(appId) &&
            !TextUtils.isEmpty(deviceName) &&
            !TextUtils.isEmpty(locale) &&
            !TextUtils.isEmpty(resolution) &&
            !TextUtils.isEmpty(userId)
}
