package com.naver.ads.util

/**
 * Writes a boolean as the 1/0 flag that tracking URL macros (e.g. LIMITADTRACKING) carry.
 */
object FlagConverter {
    @JvmStatic
    fun toFlag(value: Boolean): String = if (value) "1" else "0"
}
