package com.telsarix.v3mobilesecurity.urlscan

import com.google.gson.annotations.SerializedName

/**
 * URL 스캔 관련 상수 정의
 */
class UrlScanConstants  {
    companion object {
        const val APP_ID = "YOUR_APP_ID"

        // 작업 결과 코드
        const val STATUS_OK: Int = 0  // 성공
        /**
         * checkSafeMessage returns this value for every failure, alongside the server's result
         * codes.
         */
        const val STATUS_ERROR: Int = -1  // 실패

        // 처리 상태
        const val STATE_DISABLED: Int = 2
        const val STATE_ENABLED: Int = 1

        // 탐지 기능 ON/OFF 값 저장 키
        const val URL_SCAN_STATE_ONOFF_KEY: String = "KEY_URL_SCAN_STATE_ONOFF"
        /**
         * Renaming any key string orphans the value already stored under the old one.
         */
        const val URL_SCAN_SAMSUNG_ONOFF_KEY: String  = "KEY_URL_SCAN_SAMSUNG_ONOFF"
        const val URL_SCAN_CHROME_ONOFF_KEY: String = "KEY_URL_SCAN_CHROME_ONOFF"
        const val URL_SCAN_WHALE_ONOFF_KEY: String = "KEY_URL_SCAN_WHALE_ONOFF"

        // 대체 실행 브라우저 관련 키
        const val THIRD_BROWSER_PACKAGE_KEY: String = "KEY_3RD_BROWSER_PKGNAME"
        const val THIRD_BROWSER_CLASS_KEY: String = "KEY_3RD_BROWSER_CLASSNAME"

        // 장치 해시 저장 키
        const val DEVICE_HASH_KEY: String = "KEY_DEVICE_HASH"

        // 영구 오류 여부 저장 키
        const val PERMANENT_ERROR_KEY = "KEY_PERMANENT_ERROR"

        // URL 검사일 관련 키
        const val USCHECK_DATE_KEY: String = "KEY_USCHECK_DATE"

        // URL 카운트 저장 키
        const val COUNT_URL_SMISHING_KEY: String = "KEY_COUNT_URL_SMISHING"
        const val COUNT_URL_TOTAL_KEY: String = "KEY_COUNT_URL_TOTAL"

        // 광고성 정보 수신 동의 관련 키
        const val ADVERTISEMENT_AGREEMENT_KEY: String = "KEY_ADVERTISEMENT_AGREEMENT"
        const val ADVERTISEMENT_AGREEMENT_DATE_KEY: String =
            "KEY_ADVERTISEMENT_AGREEMENT_DATE"

        // 안내 화면 표시 여부 저장 키
        const val GUIDE_SHOWN_KEY: String = "KEY_GUIDE_SHOWN"

        // URL 로그 확인 시간 저장 키
        const val URL_LOG_CONFIRM_TIME_KEY: String = "KEY_URL_LOG_CONFIRM_TIME"
    }

    /**
     * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps the
     * default for an absent field. An explicit JSON null still yields null, hence the nullable
     * getters.
     */
    data class SafeMessageStagingOption(
        @SerializedName("apply")
        private val apply: Boolean? = false,

        @SerializedName("targetVersionCode")
        private val targetVersionCode: Int? = 0,
    ) {
        fun getApplyValue(): Boolean? = apply
        fun getTargetVersionCodeValue(): Int? = targetVersionCode
    }

    /**
     * type is 1 when the "type" key is absent.
     */
    data class SafeMessageHostOption(
        @SerializedName("type")
        private val type: Int? = 1,
    ) {
        fun getTypeValue(): Int? = type
    }

    /**
     * No defaults here, and both parts may be null. buildSafeMessageClient builds (null, null)
     * itself when parsing fails.
     */
    data class SafeMessageOption(
        @SerializedName("staging")
        private val staging: SafeMessageStagingOption?,

        @SerializedName("host")
        private val host: SafeMessageHostOption?,
    ) {
        fun getStagingOption(): SafeMessageStagingOption? = staging
        fun getHostOption(): SafeMessageHostOption? = host
    }
}
