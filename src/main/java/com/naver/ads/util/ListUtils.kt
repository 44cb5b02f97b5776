package com.naver.ads.util

object ListUtils {
    /** The given texts that are neither null nor blank, in order. */
    @JvmStatic
    fun merge(vararg texts: String?): List<String> = texts.filterNot { it.isNullOrBlank() }.filterNotNull()
}
