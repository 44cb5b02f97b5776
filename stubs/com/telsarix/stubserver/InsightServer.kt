// Stand-in for the insight (malware report) server that bigbrother's InsightUploader posts to. It
// listens on 127.0.0.1 only; the app is pointed at it through the system property
// com.telsarix.v3mobilesecurity.bigbrother.InsightReport.SITE_PROPERTY ("bigbrother.insight_site").
package com.telsarix.stubserver

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Accepts every upload ("insight=" followed by the JSON record: a header and the encrypted
 * records) with 200 and keeps it; the records are stored as sent, not decrypted.
 */
class InsightServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The uploads received, in order. */
    val uploads = mutableListOf<JSONObject>()

    val site: String get() = "http://127.0.0.1:${server.address.port}/status"

    init {
        server.createContext("/status") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val ok = body.startsWith("insight=") && runCatching { JSONObject(body.removePrefix("insight=")) }
                .onSuccess { synchronized(uploads) { uploads.add(it) } }.isSuccess
            exchange.sendResponseHeaders(if (ok) 200 else 400, -1)
            exchange.close()
        }
        server.start()
    }

    /** Sets the property that points the insight uploads at this server. */
    fun install(): InsightServer = apply { System.setProperty("bigbrother.insight_site", site) }

    override fun close() = server.stop(0)
}
