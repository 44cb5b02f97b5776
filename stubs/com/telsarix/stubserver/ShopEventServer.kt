// Stand-in for the shop event server that TelsarixShopEventMgr reads its event data from. It
// listens on 127.0.0.1 only; the app is pointed at it through the remote config value
// "event_url" (RemoteUtil.event_url_key).
package com.telsarix.stubserver

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64

/**
 * Serves the event data (/event.json: URL, SEQNUM, EVENT, IMG), the event page it names
 * (/event.html, which asks the app through its WebInterface bridge to show the event in full) and
 * the floating button's image (/icon.gif, one pixel of one colour).
 * The page address in the data is given as https, as the app takes only https event pages; this
 * server itself answers plain http.
 */
class ShopEventServer(private val seq: String, private val event: String) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Requests for the event data received so far. */
    @Volatile
    var dataRequests = 0
        private set

    private val base: String get() = "127.0.0.1:${server.address.port}"

    val dataUrl: String get() = "http://$base/event.json"

    val pageUrl: String get() = "https://$base/event.html"

    init {
        server.createContext("/event.json") { exchange ->
            dataRequests++
            val body = JSONObject().put("URL", pageUrl).put("SEQNUM", seq).put("EVENT", event)
                .put("IMG", "http://$base/icon.gif").toString().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/event.html") { exchange ->
            val body = "<html><body onload=\"WebInterface.showEventFull('$pageUrl')\"></body></html>".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/icon.gif") { exchange ->
            val body = Base64.getDecoder().decode("R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==")
            exchange.responseHeaders.add("Content-Type", "image/gif")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
