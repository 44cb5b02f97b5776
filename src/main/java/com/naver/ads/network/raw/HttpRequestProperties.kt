package com.naver.ads.network.raw

import android.net.Uri

/** What an HttpRequest sends: address, method, headers, body and timeouts. */
class HttpRequestProperties private constructor(
    val uri: Uri,
    val method: HttpMethod,
    val headers: HttpHeaders,
    val body: String?,
    val timeoutMillis: Int
) {
    class Builder {
        private var uri: Uri? = null
        private var method: HttpMethod = HttpMethod.GET
        private var headers: HttpHeaders = HttpHeaders()
        private var body: String? = null
        private var timeoutMillis: Int = DEFAULT_TIMEOUT_MILLIS

        fun uri(uri: Uri) = apply { this.uri = uri }

        fun method(method: HttpMethod) = apply { this.method = method }

        fun headers(headers: HttpHeaders) = apply { this.headers = headers }

        fun headers(vararg pairs: Pair<String, String?>) = apply {
            pairs.forEach { (name, value) -> headers.putHeader(name, value) }
        }

        fun body(body: String?) = apply { this.body = body }

        fun timeoutMillis(timeoutMillis: Int) = apply { this.timeoutMillis = timeoutMillis }

        fun build() = HttpRequestProperties(
            requireNotNull(uri) { "uri is required." }, method, headers, body, timeoutMillis
        )
    }

    companion object {
        const val DEFAULT_TIMEOUT_MILLIS = 10_000
    }
}
