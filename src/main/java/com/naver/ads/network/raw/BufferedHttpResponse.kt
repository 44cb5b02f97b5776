/*
 * Holds an HTTP response whose whole body is already in memory as a byte array. The secondary
 * constructor drains an AsyncHttpResponse through its getBytes, which closes that stream, so the
 * source response cannot be read again.
 */
package com.naver.ads.network.raw

data class BufferedHttpResponse(
    override val request: HttpRequest,
    override val statusCode: Int,
    override val headers: HttpHeaders,
    val body: ByteArray
) : HttpResponse(request, statusCode, headers) {

    /**
     * This blocks while the body is read, and getBytes checks that it is not on the main thread.
     */
    constructor(response: AsyncHttpResponse) : this(
        request = response.request,
        statusCode = response.statusCode,
        headers = response.headers,
        body = response.getBytes()
    )

    override fun getBytes(): ByteArray {
        return body
    }

    /**
     * Compares the body by content, because array fields would otherwise compare by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (BufferedHttpResponse::class.java != other?.javaClass) return false

        other as BufferedHttpResponse

        if (request != other.request) return false
        if (statusCode != other.statusCode) return false
        if (headers != other.headers) return false
        if (!body.contentEquals(other.body)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = request.hashCode()
        result = 31 * result + statusCode
        result = 31 * result + headers.hashCode()
        result = 31 * result + body.contentHashCode()
        return result
    }

    override fun close() {
        // no op
    }
}
