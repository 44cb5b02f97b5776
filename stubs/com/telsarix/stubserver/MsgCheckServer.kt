// Stand-in for the message-check server (msg_analyze.do, email_analyze.do, and the notice pages
// under /NOTICE, whose revision the home screen checks) that msgclient's ScanClient talks to. It
// listens on 127.0.0.1 only; the app is pointed at it through the system
// property com.telsarix.msgclient.ApiConstants.BASE_URL_PROPERTY ("msgclient.base_url").
package com.telsarix.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

/**
 * Judges each URL by the rule it holds: a URL whose host contains one of [blockedHosts] is
 * malicious (result "301"), any other is safe ("201"). Encrypted request data (RT 8, the e-mail
 * requests) is not read: those get a fixed answer ([scanResult] for RT 8; for the leak check a
 * code is "sent" (RT 20), any code is accepted (RT 21, 22) and the list asked for (RT 23) is
 * [leaks]; the device's security-patch report (RT 11) gets [latestPatch]).
 */
class MsgCheckServer(
    private val blockedHosts: List<String> = listOf("malware", "phishing"),
    var scanResult: String = "201",
    /** The notice revision sent in the "notice_revision" header of /NOTICE/<product>. */
    var noticeRevision: String = "1",
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The leaks the leak check finds, each e-mail, password, site, first and last seen. */
    var leaks: List<JSONObject> = listOf(
        JSONObject(mapOf("email" to "user@example.com", "password" to "pa**", "url" to "https://forum.example/users",
            "firstSeen" to 1_600_000_000_000L, "lastSeen" to 1_700_000_000_000L)),
    )

    /** The latest security patch date and how many days the device's patch is behind it (RT 11). */
    var latestPatch: Pair<String, Int> = "2026-12-01" to 0

    /** Request types received, in order. */
    val requestTypes = mutableListOf<Int>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/msg_analyze.do") { handle(it, ::answerMessage) }
        server.createContext("/email_analyze.do") { handle(it, ::answerEmail) }
        server.createContext("/NOTICE") { exchange ->
            val page = "<html><body>notice ${exchange.requestURI.path}</body></html>".toByteArray()
            exchange.responseHeaders.add("notice_revision", noticeRevision)
            exchange.sendResponseHeaders(200, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
        }
        server.start()
    }

    /** Sets the property that points msgclient at this server. */
    fun install(): MsgCheckServer = apply { System.setProperty("msgclient.base_url", baseUrl) }

    fun judge(url: String): String {
        val host = runCatching { URI(if (url.contains("://")) url else "http://$url").host }.getOrNull() ?: url
        return if (blockedHosts.any { host.contains(it) }) "301" else "201"
    }

    private fun answerMessage(rt: Int, md: String): String = when (rt) {
        7 -> "1|" + JSONObject(md).getJSONArray("MU").let { a -> (0 until a.length()).joinToString("") { judge(a.getString(it)) } }
        3 -> "1|" + judge(JSONObject(md).getString("LU")) + "0000"
        8 -> "1|$scanResult"
        4 -> "" // the device registration: an empty body is what the client takes as accepted
        10 -> "1|"
        11 -> JSONObject(mapOf("RS" to "1", "RC" to "0", "SUD" to latestPatch.first, "LD" to latestPatch.second)).toString()
        else -> "2|400"
    }

    private fun answerEmail(rt: Int, md: String): String = when (rt) {
        20 -> """{"RS":"1","RC":"0","MD":{"OT":600,"BT":${System.currentTimeMillis()}}}"""
        23 -> JSONObject(mapOf("RS" to "1", "RC" to "0", "MD" to JSONObject(mapOf("total" to leaks.size, "items" to org.json.JSONArray(leaks))))).toString()
        else -> """{"RS":"1","RC":"0"}"""
    }

    private fun handle(exchange: HttpExchange, answer: (Int, String) -> String) {
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split("&").associate {
            it.substringBefore("=") to it.substringAfter("=", "")
        }
        val rt = form["RT"]?.toIntOrNull() ?: -1
        synchronized(requestTypes) { requestTypes.add(rt) }
        val body = runCatching { answer(rt, URLDecoder.decode(form["MD"] ?: "", "UTF-8")) }.getOrDefault("2|400")
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("rt", rt.toString())
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
