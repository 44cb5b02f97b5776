/*
 * Groups stateless string helpers: URL decoding and encoding that turn any failure into an empty
 * string, padding to a minimum length by repeating one character, null-aware blank checks and
 * trimming, and a lenient boolean parse that never throws. The URL pair defaults to UTF-8 through
 * DEFAULT_CHARSET, and both padding methods build their fill through repeatChar.
 */
package com.naver.ads.util

import androidx.annotation.IntRange
import java.net.URLDecoder
import java.net.URLEncoder

object StringUtils {

    private const val DEFAULT_CHARSET = "UTF-8"

    @JvmStatic
    fun decodeUrl(s: String): String {
        return decodeUrlWithCharset(s)
    }

    @JvmStatic
    fun decodeUrlWithCharset(
        s: String,
        encodeType: String = DEFAULT_CHARSET
    ): String {
        // A malformed escape such as "a%2" or an unknown charset name yields an empty string
        // rather than an exception, so callers can't tell it from decoding an empty input.
        return try {
            URLDecoder.decode(s, encodeType)
        } catch (ignored: Throwable) {
            ""
        }
    }

    @JvmStatic
    fun encodeUrl(data: Any): String {
        return encodeUrlWithCharset(data)
    }

    @JvmStatic
    fun encodeUrlWithCharset(
        data: Any,
        encodeType: String = DEFAULT_CHARSET
    ): String {
        return try {
            // data goes through toString first; with UTF-8, "a b&c" becomes "a+b%26c".
            URLEncoder.encode(data.toString(), encodeType)
        } catch (ignored: Throwable) {
            ""
        }
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun orDefault(value: String?, fixValue: String): String {
        return value ?: fixValue
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun isNullOrBlank(value: CharSequence?): Boolean {
        return value == null || value.isBlank()
    }

    @JvmStatic
    @SinceKotlin("999.9")
    fun isNotNullOrBlank(value: CharSequence?): Boolean {
        return !(value == null || value.isBlank())
    }

    @JvmStatic
    fun padStart(value: String, length: Int, padChar: Char): String {
        // Only lengthens: padStart("7", 3, '0') adds 3 - 1 = 2 zeros to give "007", while a value
        // already at or past length comes back unchanged, never cut.
        return if (value.length < length) {
            repeatChar(padChar, length - value.length) + value
        } else {
            value
        }
    }

    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun repeatChar(char: Char?, @IntRange(from = 0) count: Int): String {
        Preconditions.checkAtLeast(count, 0, "Invalid count: $count")

        return when (count) {
            0 -> ""
            1 -> char.toString()
            else -> char.toString().repeat(count)
        }
    }

    @JvmStatic
    fun padEnd(value: String, length: Int, padChar: Char): String {
        return if (value.length < length) {
            value + repeatChar(padChar, length - value.length)
        } else {
            value
        }
    }

    @JvmStatic
    fun trimOrNull(string: String?): String? {
        return string?.trim()
    }

    @JvmStatic
    fun parseBoolean(value: String?): Boolean {
        // Case-insensitive "true" and "false" are matched first; otherwise a numeric string is
        // judged by BooleanConverter.isPositive, and null or non-numeric text such as "yes" ends
        // as false.
        return when {
            value == null -> null
            value.equals("true", ignoreCase = true) -> true
            value.equals("false", ignoreCase = true) -> false
            else -> value.toIntOrNull()?.let {
                BooleanConverter.isPositive(it)
            }
        } ?: false
    }
}
