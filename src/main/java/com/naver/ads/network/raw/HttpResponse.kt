/*
 * Base for responses: subclasses supply the body bytes, and the string helper builds on them.
 */
package com.naver.ads.network.raw

import java.io.Closeable
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

abstract class HttpResponse(
    open val request: HttpRequest,
    open val statusCode: Int,
    open val headers: HttpHeaders
) : Closeable {

    abstract fun getBytes(): ByteArray

    fun getBodyAsString(charset: Charset = StandardCharsets.UTF_8): String {
        return String(getBytes(), charset)
    }

    fun getHeader(name: String): String? {
        return headers.getValue(name)
    }

    /**
     * Counts 2xx and 3xx as success, so a 304 passes but a 404 does not.
     */
    fun isSuccessful(): Boolean = statusCode in 200..399
}
