package com.telsarix.msgclient

/**
 * Turns a URL check result code into the status the weekly report counts: 1 for a blocked
 * (category 1) URL, 3 for a risky (category 3) one, 0 for any other result.
 */
object UrlResult {
    @JvmStatic
    fun toReportStatus(code: Int): Int {
        return when (StatusCodes.getCategory(code)) {
            StatusCodes.CATEGORY_1 -> 1
            StatusCodes.CATEGORY_3 -> 3
            else -> 0
        }
    }
}
