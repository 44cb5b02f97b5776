// Stand-in for the reward SDK's server (BuzzAdBenefitCore). It listens on 127.0.0.1 only; the SDK
// is pointed at it through the system property "buzzad.benefit.server".
package com.telsarix.stubserver

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/** Records every request it is sent (path and headers) and answers each with 200 and an empty JSON body. */
class RewardServer : AutoCloseable {
    class Received(val path: String, val headers: Map<String, String>)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The requests received, in order. */
    val received = mutableListOf<Received>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val headers = exchange.requestHeaders.mapValues { it.value.joinToString(",") }
            synchronized(received) { received.add(Received(exchange.requestURI.path, headers)) }
            val body = "{}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    /** Sets the property that points the SDK at this server. */
    fun install(): RewardServer = apply { System.setProperty("buzzad.benefit.server", baseUrl) }

    override fun close() {
        System.clearProperty("buzzad.benefit.server")
        server.stop(0)
    }
}
