/*
 * Holds the values the client shares. These are the timeouts, the client-side error codes produced
 * by ApiClient.toErrorCode, the request field names used to build form bodies, the endpoint paths,
 * and the base-URL selection. baseUrlFor is the only function here, and ApiClient calls it once
 * per instance when it computes baseUrl. Everything else is a compile-time constant inside the
 * companion object.
 */
package com.telsarix.msgclient

import app.report.Region

class ApiConstants {
    companion object {
        const val SEPARATOR: String = "|"
        /**
         * These are millisecond values, 5000 and 10000, in the same unit as ApiClient.timeout.
         */
        const val SHORT_TIMEOUT_MS: Long = (5 * 1000).toLong()
        const val LONG_TIMEOUT_MS: Long = (10 * 1000).toLong()

        /**
         * The number of characters encodeRequest cuts from just after "RN=" to use as the AES key.
         */
        const val KEY_LENGTH: Int = 32

        const val MAX_RETRY_COUNT = 1000

        const val DATE_FORMAT: String = "yyyyMMddHHmmss"

        const val TYPE_ONE: Int = 1
        const val TYPE_TWO: Int = 2

        /**
         * These are client-side result codes, kept apart from HTTP statuses by the 10xxx range.
         * ERROR_GENERAL is the fallback for any throwable that toErrorCode does not recognise.
         */
        const val ERROR_GENERAL = 10100 // 일반적인 에러 또는 정의되지 않은 에러

        /**
         * This code is chosen for a CancellationException only after the timeout checks in
         * toErrorCode have failed to match.
         */
        const val ERROR_CANCELLED = 10110 // 작업 취소기능을 통해서 Job 작업 취소
        const val ERROR_TIMEOUT = 10120 // 작업 취소 이외의 이유로 timeoutError 가 발생한 경우

        const val ERROR_CODE_200 = 10200
        const val ERROR_CODE_300 = 10300
        const val ERROR_PARSE = 10400 // 데이터 파싱 처리 오류

        const val ERROR_CODE_500 = 10500


        const val HTTP_NON_AUTHORITATIVE = 203 // Non-Authoritative Information
        const val HTTP_NO_CONTENT = 204 // Response Code 204
        const val HTTP_RESET_CONTENT = 205

        const val HTTP_RANGE_NOT_SATISFIABLE = 416 // 사용 가능한 범위내로 요청 필드를 얻을 수 없다
        const val HTTP_EXPECTATION_FAILED = 417 // 기대 실패

        const val ORDINAL_0 = 0
        const val ORDINAL_1 = 1
        const val ORDINAL_2 = 2
        const val ORDINAL_3 = 3
        const val ORDINAL_4 = 4
        const val ORDINAL_5 = 5
        const val ORDINAL_6 = 6
        const val ORDINAL_7 = 7
        const val ORDINAL_9 = 9

        const val CODE_8204 = 8204
        const val CODE_8400 = 8400
        const val CODE_8401 = 8401
        const val CODE_8403 = 8403
        const val CODE_8404 = 8404
        const val CODE_8408 = 8408
        const val CODE_8418 = 8418
        const val CODE_8429 = 8429

        private const val PRODUCTION_BASE_URL = "https://msgcheck.example"
        private const val STAGING_BASE_URL = "https://msgcheck-stg.example"
        private const val JP_BASE_URL = "https://msgcheck-jp.example"
        private const val SODA_BASE_URL = "https://analysis.example"
        const val API_VERSION: String = "2.6"
        const val MSG_ANALYZE_PATH: String = "/msg_analyze.do"
        const val FILTER_VPN_PATH: String = "/filt_vpn_bloc.do"
        const val EMAIL_ANALYZE_PATH: String = "/email_analyze.do"

        /**
         * computeKeyHash substitutes this 40-character key when the caller passes an empty client
         * key.
         */
        const val ZERO_CLIENT_KEY: String = "0000000000000000000000000000000000000000"

        /**
         * Each field name includes its "=" so the value can be appended directly after it.
         * PARAM_SEPARATOR joins one pair to the next.
         */
        const val PARAM_REQUEST_NUMBER: String = "RN="
        const val PARAM_REQUEST_TYPE: String = "RT="
        const val PARAM_PRODUCT_ID: String = "PI="
        const val PARAM_PROTOCOL_VERSION: String = "PV="
        const val PARAM_MESSAGE_DATA: String = "MD="
        const val PARAM_APP_TOKEN: String = "PJ="

        const val PARAM_LANG: String = "lang="
        const val PARAM_CA: String = "CA="
        const val PARAM_ACD: String = "ACD="

        const val PARAM_SEPARATOR: String = "&"
        const val QUERY_START: String =
            "?"

        const val LANG_EN: String = "en"
        const val LANG_KR: String = "kr"

        const val RETRY_LIMIT = 3
        const val MAX_ATTEMPTS = 7
        const val PAUSE_COUNT = 4

        /** System property naming another server (e.g. the local stand-in) for every request. */
        const val BASE_URL_PROPERTY: String = "msgclient.base_url"

        /**
         * A non-null BASE_URL_PROPERTY wins for every code, including an empty one. Otherwise an
         * empty code means production, and any other code is mapped through parseCategory. Regions
         * other than STG, JP and SODA fall back to production.
         */
        fun baseUrlFor(aCode: String): String {
            System.getProperty(BASE_URL_PROPERTY)?.let { return it }
            if (aCode.isEmpty()) return PRODUCTION_BASE_URL
            return when (DeviceUtils().parseCategory(aCode)) {
                Region.STG -> STAGING_BASE_URL
                Region.JP -> JP_BASE_URL
                Region.SODA -> SODA_BASE_URL
                else -> PRODUCTION_BASE_URL
            }
        }
    }
}
