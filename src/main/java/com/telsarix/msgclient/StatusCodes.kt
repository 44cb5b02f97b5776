/*
 * Holds the numeric codes the client checks and the helpers that read them: a code's hundreds
 * digit picks a category from 1 to 5, its last two digits form the sub code, and some exact values
 * are tested directly. UrlScanResults sorts result codes through getCategory, and maskUrl hides
 * part of a URL.
 */
package com.telsarix.msgclient

class StatusCodes {
    companion object CodeUtils {


        /**
         * By getCategory, 203 to 205 fall in category 2 and 416 and 417 in category 4, while 10100
         * and 10120 give -1.
         */
        enum class ErrorCode(val code: Int) {
            NETWORK_ERROR(10100),
            NETWORK_TIMEOUT(10120),
            TIMESTAMP_ERROR(203),
            UNREGISTERED_DEVICE(204),
            UNREGISTERED_EMAIL(205),
            EMAIL_FORMAT_UNSUITABLE(416),
            OTP_VERIFICATION_FAILED(417)
        }



        const val SERVICE_TYPE_A = 9
        const val SERVICE_TYPE_B = 10
        const val SERVICE_TYPE_C = 11
        const val SERVICE_TYPE_D = 20
        const val SERVICE_TYPE_E = 21
        const val SERVICE_TYPE_F = 22
        const val SERVICE_TYPE_G = 23

        const val CATEGORY_1 = 1
        const val CATEGORY_2 = 2
        const val CATEGORY_3 = 3
        const val CATEGORY_4 = 4
        const val CATEGORY_5 = 5

        const val STATE_NONE = 0
        const val STATE_PASS = 1
        const val STATE_WARN = 2
        const val STATE_BLOCK = 3


        const val FLAG_YES = "Y"

        const val FLAG_NO = "N"

        const val FLAG_UNKNOWN = "U"


        const val FLAG_OFF = 0

        const val FLAG_ON = 1


        const val DEFAULT_INDEX = 0

        const val NOT_FOUND = -1

        const val LEVEL_0 = 0

        const val LEVEL_1 = 1

        const val LEVEL_2 = 2


        const val LEVEL_3 = 3


        const val LEVEL_4 = 4


        const val LEVEL_5 = 5


        const val LEVEL_6 = 6


        const val LEVEL_7 = 7


        const val LEVEL_8 = 8


        fun getSubCode(code: Int): Int {
            // For example 417 gives 17; a negative code gives a remainder of zero or below.
            return code % 100
        }


        fun getCategory(code: Int): Int {
            // Only codes from 100 to 599 map to a category, e.g. 204 gives 2; every other code,
            // negatives included, gives -1.
            return when (code / 100) {
                1 -> CATEGORY_1
                2 -> CATEGORY_2
                3 -> CATEGORY_3
                4 -> CATEGORY_4
                5 -> CATEGORY_5
                else -> -1
            }
        }

        fun isSpecialCategory(code: Int): Boolean {
            if (code >= 10_000) return false
            // So 305 and 512 are special and 204 is not.
            val category = code / 100
            return category == CATEGORY_3 || category == CATEGORY_5
        }

        fun isSpamCode(code: Int?): Boolean {
            // A null code is allowed and gives false.
            return code == 8204
        }

        fun isUnregisteredCode(code: Int): Boolean {
            // Same value as ErrorCode.UNREGISTERED_DEVICE.
            return  code == 204
        }

        // Masks the first five characters after the scheme; short values become "*****" only
        fun maskUrl(url: String): String {
            // Schemes match ignoring case, but the prefix kept is the lowercase form; with no
            // listed scheme, masking starts at the first character.
            val (prefix, content) = when {
                url.startsWith("http://", ignoreCase = true) && url.length > 7 -> Pair("http://", url.substring(7))
                url.startsWith("https://", ignoreCase = true) && url.length > 8 -> Pair("https://", url.substring(8))
                url.startsWith("ftp://", ignoreCase = true) && url.length > 6 -> Pair("ftp://", url.substring(6))
                url.startsWith("ftps://", ignoreCase = true) && url.length > 7 -> Pair("ftps://", url.substring(7))
                url.startsWith("rtp://", ignoreCase = true) && url.length > 6 -> Pair("rtp://", url.substring(6))
                url.startsWith("rtps://", ignoreCase = true) && url.length > 7 -> Pair("rtps://", url.substring(7))
                url.startsWith("rtsp://", ignoreCase = true) && url.length > 7 -> Pair("rtsp://", url.substring(7))
                url.startsWith("rtsps://", ignoreCase = true) && url.length > 8 -> Pair("rtsps://", url.substring(8))
                else -> Pair("", url)
            }

            return if (content.length > 5) prefix + "*****" + content.substring(5) else "*****"
        }

    }
}
