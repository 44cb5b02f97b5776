/*
 * Groups the database module's result codes, timeouts and size limits as compile-time constants,
 * read through the class name without an instance.
 */
package com.telsarix.v3mobilesecurity.database

/**
 * Database 모듈의 상수 모음
 */
class DatabaseConstants {
    companion object {
        const val RESULT_OK = 0
        const val RESULT_FAILED = -1

        const val TIMEOUT_SHORT = 100
        const val TIMEOUT_LONG = 200
        const val LIMIT_SMALL = 100
        const val LIMIT_LARGE = 300
        /**
         * Has the same value, 300, as LIMIT_LARGE.
         */
        const val LIMIT_LARGE_ALT = 300
        const val LIMIT_TINY = 50
    }
}
