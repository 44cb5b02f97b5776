package com.naver.ads.util

/**
 * Looks up optional classes by name, for parts that are present only when their library is.
 */
object ClassPresenceChecker {

    @JvmStatic
    fun isClassPresent(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (e: ClassNotFoundException) {
        false
    }

    /**
     * Loads the named class; throws ClassNotFoundException when it is absent and gives null when
     * it is not a subtype of [type].
     */
    @JvmStatic
    @Throws(ClassNotFoundException::class)
    fun <T> loadClassOrNull(className: String, type: Class<T>): Class<out T>? {
        val clazz = Class.forName(className)
        return if (type.isAssignableFrom(clazz)) clazz.asSubclass(type) else null
    }
}
