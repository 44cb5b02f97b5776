/*
 * Cuts a string longer than endIndex to that many characters plus "...", so "abcdef" with 3 gives
 * "abc..."; null gives an empty string.
 */
package com.zenvitec.buzzad.benefit.utils

object StringUtils {
    @JvmStatic
    fun ellipsis(origin: String?, endIndex: Int): String {
        return origin?.run {
            if (length <= endIndex) {
                return@run this
            } else {
                return substring(0, endIndex) + "..."
            }
        } ?: ""
    }
}
