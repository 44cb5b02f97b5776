/*
 * Maps a native ad code to its type, ignoring case; an unknown or null code gives NONE.
 */
package com.naver.gfpsdk.internal

enum class NativeAdType(val code: String) {
    NONE(""),
    NATIVE_NORMAL("NN"),
    NATIVE_SIMPLE("NS")
    ;

    companion object NativeAdTypeFactory {
        fun fromCode(code: String?): NativeAdType {
            return values().find { it.code.equals(code, ignoreCase = true) } ?: NONE
        }
    }
}
