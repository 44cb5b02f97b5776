package com.naver.ads.util

/**
 * Null-safe emptiness checks for the SDK's Java code.
 */
object CollectionUtils {
    @JvmStatic
    fun isNullOrEmpty(map: Map<*, *>?): Boolean = map.isNullOrEmpty()

    @JvmStatic
    fun isNotNullOrEmpty(collection: Collection<*>?): Boolean = !collection.isNullOrEmpty()
}
