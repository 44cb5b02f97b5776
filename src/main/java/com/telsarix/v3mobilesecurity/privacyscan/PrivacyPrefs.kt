/*
 * Holds the preference key strings, a thumbnail size, and numeric state and mode codes for privacy
 * scanning as compile-time constants in a companion object, so callers use them as
 * PrivacyPrefs.NAME without creating an instance. The two annotations declare no members or
 * targets and are kept at runtime.
 */
package com.telsarix.v3mobilesecurity.privacyscan

class PrivacyPrefs {


    companion object {

        /**
         * Runtime retention keeps these markers visible to reflection, not only at compile time.
         */
        @Retention(AnnotationRetention.RUNTIME)
        annotation class ScanStateAnnotation

        @Retention(AnnotationRetention.RUNTIME)
        annotation class ScanModeAnnotation


        /**
         * Each key's value is its constant's name in lower case, for example PREF_ERROR_STATE is
         * "pref_error_state".
         */
        const val PREF_REALTIME_IMAGESCAN = "pref_realtime_imagescan"
        const val PREF_IS_FIRST_PRIVACY_SCAN = "pref_is_first_privacy_scan"
        const val PREF_IS_FIRST_IMAGESCAN = "pref_is_first_imagescan"
        const val PREF_IMAGESCAN_TIME = "pref_imagescan_time"
        const val PREF_IMAGESCAN_ISRUNNING = "pref_imagescan_isrunning"
        const val PREF_IS_FIRST_HIDDENGALLERY = "pref_is_first_hiddengallery"
        const val PREF_IS_COMPLETE_IMAGESCAN = "pref_is_complete_imagescan"
        const val PREF_IS_FIRST_IMAGESCAN_RESULT = "pref_is_first_imagescan_result"
        const val PREF_NEW_IMAGESCAN_TIME = "pref_new_imagescan_time"
        const val PREF_NEW_IMAGESCAN_ID = "pref_new_imagescan_id"
        const val PREF_IS_NEW_IMAGESCAN_DATA = "pref_is_new_imagescan_data"
        const val PREF_ERROR_STATE = "pref_error_state"
        const val PREF_LAST_IMAGESCAN_DATA = "pref_last_imagescan_data"


        const val thumbnailSize = 320

        /**
         * The state codes overlap the mode values, since STATE_CODE_100 and MODE_100 are both 100,
         * so a bare Int cannot show which of the two sets it came from.
         */
        const val STATE_CODE_100 = 100
        const val STATE_CODE_101 = 101
        const val STATE_CODE_102 = 102
        const val STATE_CODE_103 = 103

        const val STATE_ON = 1
        const val STATE_OFF = 0
        const val MODE_100 = 100
        const val MODE_200 = 200
        const val MODE_300 = 300
    }
}
