package com.telsarix.v3mobilesecurity.permission

import app.permission.PermissionType2

/**
 * The feature a permission screen is opened for (NotiWarningActivity, PermissionActivity). code is
 * also the request code of that screen; feature names the runtime permissions the type needs.
 */
enum class PermissionType(val code: Int, val feature: PermissionType2) {
    DEFAULT(9000, PermissionType2.DEFAULT),
    APP_LOCK(9004, PermissionType2.APP_LOCK),
    BOOST(9007, PermissionType2.BOOST),
    BOOST_AUTO(9027, PermissionType2.BOOST),
    IMAGE_SCAN(9011, PermissionType2.IMAGE_SCAN_RTS),
    SETTING_ADMIN(9024, PermissionType2.SETTING_ADMIN),
    SETTING_PASSWORD(9025, PermissionType2.SETTING_PASSWORD),
    SETTING_MUGSHOT(9026, PermissionType2.SETTING_MUGSHOT),
    WIFI_MANAGER(9020, PermissionType2.WIFI_MANAGER),
    DND_LOCATION(9015, PermissionType2.DND_LOCATION);

    val requestCode: Int get() = code

    companion object {
        /** The type whose code is requestCode, or null when none has it. */
        @JvmStatic
        fun fromCode(requestCode: Int): PermissionType? = entries.firstOrNull { it.code == requestCode }
    }
}
