// Stand-in for the 365 account server that linkage365's WebInterface.requestSodaStatus asks for an
// account's ad-free status (app/start.do, with the advertising id and the customer number). It
// listens on 127.0.0.1 only; the system property "linkage365.server" points the app at it.
package com.telsarix.stubserver

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Can check no account, so it answers every status request with result 30 (unknown) and no due
 * date; keeps each request's parameters.
 */
class AccountServer : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The status requests received, in order, as their query parameters. */
    val requests = CopyOnWriteArrayList<Map<String, String>>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/app/start.do") { exchange ->
            requests += exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
            val body = JSONObject().put("result", 30).toString().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
