/*
 * Holds the notification-scan feature's shared string keys and integer codes as compile-time
 * constants in a companion object. Callers read them as NotificationScanKeys.NAME without creating
 * an instance.
 */
package com.telsarix.v3mobilesecurity.notificationscan

class NotificationScanKeys {
    companion object {
        /**
         * Every preference key starts with pref_key_notification_. New keys must stay unique,
         * because two settings that share a key would read and overwrite one stored value.
         */
        const val PREF_KEY_SHOW_GUIDE = "pref_key_notification_show_guide"
        const val PREF_KEY_PRIVACY_SCAN_ENABLE = "pref_key_notification_privacy_scan_enable"
        const val PREF_KEY_BLOCK_PACKAGE_ENABLE = "pref_key_notification_block_package_enable"
        const val PREF_KEY_BLOCK_WORD_ENABLE = "pref_key_notification_block_word_enable"
        const val PREF_KEY_MSG_SCAN_ENABLE = "pref_key_notification_msg_scan_enable"
        const val PREF_KEY_BLOCK_PACKAGE_SET = "pref_key_notification_block_package_set"
        const val PREF_KEY_PRIVACY_HAS_NEW = "pref_key_notification_privacy_has_new"
        const val PREF_KEY_BLOCK_HAS_NEW = "pref_key_notification_block_has_new"
        const val PREF_KEY_FIRST_USE = "pref_key_notification_first_use"
        const val PREF_KEY_MANAGER_FIRST_USE = "pref_key_notification_manager_first_use"
        const val PREF_KEY_MSG_SCAN_PRIVACY_AGREEMENT =
            "pref_key_notification_msg_scan_privacy_agreement"
        const val PREF_KEY_MSG_SCAN_LATEST_CHECKED_TIME =
            "pref_key_notification_msg_scan_latest_checked_time"
        const val PREF_KEY_MSG_SCAN_HAS_NEW = "pref_key_notification_msg_scan_has_new"
        const val SODA_NOTIFICATION_KEY = "key-soda-notification"
        const val AT_SIGN = "@"
        const val DEFAULT_LIMIT = 100
        /**
         * MODE_ONE and TYPE_ONE are both 1, and MODE_TWO and TYPE_TWO are both 2. STATE_OFF and
         * STATE_ON reuse 0 and 1 as well. A bare int therefore does not show which set it belongs
         * to, so keep track of which constant group a value came from.
         */
        const val MODE_NONE = 0
        const val MODE_ONE = 1
        const val MODE_TWO = 2
        const val STATE_OFF = 0
        const val STATE_ON = 1

        const val EXTRA_KEY_SHOW_TYPE = "extra_key_show_type"
        const val TYPE_ONE = 1
        const val TYPE_TWO = 2
    }
}
