package com.telsarix.mobileurldetection.vpn.detector.comm.http

import com.telsarix.mobileurldetection.vpn.detector.gateway.GatewayCallback
import java.nio.ByteBuffer
import java.util.Locale

/**
 * Reads the HTTP/1.x request line and Host header of each request, and the status line of each
 * response, into the session's HTTP state (the chain's own and the shared one given here).
 */
class ConnectionInterceptor(
    private val requestContext: RequestContext,
    private val responseContext: ResponseContext
) : GatewayCallback {

    override fun onRequest(request: HttpRequest) {}

    override fun onResponse(response: HttpResponse) {}

    override fun onRead(stream: RequestChain, buffer: ByteBuffer) {
        parseRequest(buffer)?.let { (method, path, host) ->
            for (state in listOf(stream.request.state, requestContext.state)) {
                state.method = method
                state.path = path
                if (host != null) state.host = host
                if (state.host == null) state.host = stream.request.session.host
            }
        }
        stream.proceed(buffer)
    }

    override fun onWrite(stream: ResponseChain, buffer: ByteBuffer) {
        parseStatus(buffer)?.let { code ->
            stream.response.state.statusCode = code
            responseContext.state.statusCode = code
        }
        stream.proceed(buffer)
    }

    private fun headText(buffer: ByteBuffer): String {
        val bytes = ByteArray(minOf(buffer.remaining(), MAX_HEAD))
        buffer.duplicate().get(bytes)
        return String(bytes, Charsets.ISO_8859_1)
    }

    private fun parseRequest(buffer: ByteBuffer): Triple<String, String, String?>? {
        val lines = headText(buffer).split("\r\n")
        val requestLine = lines.firstOrNull()?.split(" ") ?: return null
        if (requestLine.size < 3 || requestLine[0] !in METHODS || !requestLine[2].startsWith("HTTP/")) return null
        var host: String? = null
        for (i in 1 until lines.size) {
            val line = lines[i]
            if (line.isEmpty()) break
            val colon = line.indexOf(':')
            if (colon > 0 && line.substring(0, colon).trim().lowercase(Locale.ROOT) == "host") {
                host = line.substring(colon + 1).trim()
            }
        }
        var path = requestLine[1]
        // An absolute-form target (proxy style) carries its own host.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            val afterScheme = path.indexOf("://") + 3
            val slash = path.indexOf('/', afterScheme)
            if (host == null) host = path.substring(afterScheme, if (slash < 0) path.length else slash)
            path = if (slash < 0) "/" else path.substring(slash)
        }
        return Triple(requestLine[0], path, host)
    }

    private fun parseStatus(buffer: ByteBuffer): Int? {
        val statusLine = headText(buffer).substringBefore("\r\n").split(" ")
        if (statusLine.size < 2 || !statusLine[0].startsWith("HTTP/")) return null
        return statusLine[1].toIntOrNull()
    }

    companion object {
        private const val MAX_HEAD = 8192
        private val METHODS = setOf("GET", "HEAD", "POST", "PUT", "DELETE", "CONNECT", "OPTIONS", "TRACE", "PATCH")
    }
}
