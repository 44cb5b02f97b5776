// Stand-in for the reward server of the benefit SDK (com.zenvitec.buzzad.benefit). It listens on
// 127.0.0.1 only; the SDK is pointed at it through the system property "buzzad.benefit.server"
// (BuzzAdBenefitCore.getBaseUrl).
package com.telsarix.stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

/**
 * Serves the ad list (/v3/ads): each page holds [pageSize] ads built from the request, named
 * "<unit_id> ad <n>", numbered on from the request's cursor, worth 10 * n points, landing on
 * <baseUrl>/landing/<n>, with a native creative (title "ad <n>", image <baseUrl>/image/<n>, call to
 * action "Go") and impression and click beacons under <baseUrl>/impression/<n> and /click/<n>; the
 * answer's cursor asks for the next page (none for the units in [lastPageUnits]). Images are small one-colour PNGs; beacons answer empty.
 * A request whose first ad type is VAST gets VAST video creatives instead, whose click
 * (/video/click/<n>) answers the video's reward data; one whose first type is SDK gets AdFit
 * creatives (placement "placement-<n>"), as do all requests for the units in [networkUnits]. A request for shopping ads only (revenue types "cps") gets
 * shopping ads, each with a product (the category asked for, or "goods"; a price check page
 * <baseUrl>/price/<n>; spotlighted for the units in [spotlightUnits]). A unit in [emptyUnits] has no ads; a request for a unit in
 * [failingUnits] fails (500). The feed's base reward (/api/base_rewards) offers [baseReward] points
 * until a post claims them. Reward requests
 * (/api/rewards, form-encoded) are answered with the points the request asks for. Every request is
 * recorded with its query (or form) parameters and headers. The event log's uploads (/bi/events, a
 * JSON body) are kept event by event in [events]; /bi/app answers the event settings of the app
 * key asked for. The session request (/v1/auth) is answered with a new token; the remote config
 * (/v1/configs) with the values in [configs].
 */
class RewardServer(private val pageSize: Int = 2) : AutoCloseable {
    class Request(val path: String, val params: Map<String, String>, val headers: Map<String, String>)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val requests: MutableList<Request> = CopyOnWriteArrayList()

    /** Files served under /media/<name> (the video ads that a VAST answer names). */
    val media: MutableMap<String, ByteArray> = ConcurrentHashMap()

    /** The remote config values that /v1/configs answers, for any app and unit. */
    val configs: MutableMap<String, String> = ConcurrentHashMap()

    /** The events posted to /bi/events, in the order they came. */
    val events: MutableList<JSONObject> = CopyOnWriteArrayList()

    /** The feed's base reward (/api/base_rewards): the points it offers until a post claims them. */
    @Volatile var baseReward = 0

    val emptyUnits: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Units whose ads are all ad network (AdFit) ads. */
    val networkUnits: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Units whose shopping ads are spotlighted. */
    val spotlightUnits: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val failingUnits: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val lastPageUnits: MutableSet<String> = ConcurrentHashMap.newKeySet()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /**
     * The lottery (/lottery/v1/lottery-tickets/active and /draw): lottery 1 on day [lotteryDay] with
     * [winningNumbers]; it stays drawable while [draws] holds numbers, and each draw moves the next
     * of them onto the user's ticket.
     */
    @Volatile var lotteryDay = 1
    val draws: MutableList<Int> = CopyOnWriteArrayList()
    val winningNumbers: MutableList<Int> = CopyOnWriteArrayList()
    val ticket: MutableList<Int> = CopyOnWriteArrayList()

    /**
     * The pedometer's milestones of the day (/pedometer/milestones), step goal to points; a reward
     * post (/pedometer/rewards: step, steps) pays a milestone once, when the steps reach it.
     */
    val milestones: MutableMap<Long, Int> = ConcurrentHashMap()
    val paidMilestones: MutableSet<Long> = ConcurrentHashMap.newKeySet()

    init {
        server.createContext("/v3/ads") { exchange ->
            val params = record(exchange)
            if (params["unit_id"] in failingUnits) {
                exchange.sendResponseHeaders(500, -1)
                exchange.close()
                return@createContext
            }
            val from = params["cursor"]?.toIntOrNull() ?: 0
            val ads = JSONArray()
            // The first ad type the request names: a VAST-first request gets video creatives, an
            // SDK-first one ad network (AdFit) creatives.
            val firstType = params["types"]?.removePrefix("{")?.substringBefore(':')?.trim('"')
            // A request for shopping ads only (revenue_types "cps") gets shopping ads with a product.
            val shopping = params["revenue_types"] == "cps"
            for (n in from + 1..from + if (params["unit_id"] in emptyUnits) 0 else pageSize) {
                ads.put(
                    JSONObject().put("id", n).put("name", "${params["unit_id"]} ad $n")
                        .put("revenue_type", if (shopping) "cps" else "cpc").put("reward", 10 * n).put("click_url", "$baseUrl/landing/$n")
                        .put("product", if (!shopping) null else JSONObject().put("category", params["cps_category"] ?: "goods")
                            .put("price_check_url", "$baseUrl/price/$n").put("is_spotlighted", params["unit_id"] in spotlightUnits))
                        .put("creative", if (firstType == "VAST") videoCreative(n)
                            else if (firstType == "SDK" || params["unit_id"] in networkUnits) JSONObject().put("type", "SDK").put("network", "ADFIT").put("placement_id", "placement-$n")
                            else JSONObject().put("type", "NATIVE").put("title", "ad $n")
                            .put("description", "about ad $n").put("image_url", "$baseUrl/image/$n")
                            .put("call_to_action", "Go"))
                        .put("impression_trackers", JSONArray().put("$baseUrl/impression/$n"))
                        .put("click_trackers", JSONArray().put("$baseUrl/click/$n"))
                )
            }
            answer(exchange, JSONObject().put("ads", ads).put("cursor", if (params["unit_id"] in lastPageUnits) null else (from + pageSize).toString()))
        }
        server.createContext("/image/") { exchange ->
            record(exchange)
            val out = ByteArrayOutputStream()
            ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out)
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(200, out.size().toLong())
            exchange.responseBody.use { it.write(out.toByteArray()) }
        }
        for (beacon in listOf("/impression/", "/click/")) {
            server.createContext(beacon) { exchange -> record(exchange); answer(exchange, JSONObject()) }
        }
        server.createContext("/media/") { exchange ->
            record(exchange)
            val body = media[exchange.requestURI.path.removePrefix("/media/")]
            if (body == null) {
                exchange.sendResponseHeaders(404, -1)
            } else {
                exchange.responseHeaders.add("Content-Type", "video/mp4")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            exchange.close()
        }
        // A video ad's click: answers its reward data (1 s of play earns it, postback to /video/postback).
        server.createContext("/video/click/") { exchange ->
            record(exchange)
            val n = exchange.requestURI.path.substringAfterLast('/')
            answer(exchange, JSONObject().put("code", 200).put("minimum_time", JSONObject().put("type", "time").put("time", 1))
                .put("postback_url", "$baseUrl/video/postback").put("session_id", "session-$n")
                .put("final_landing_beacon", "").put("show_landing_page_on_overlay", false))
        }
        // The reward postback of a watched video ad: paid (200) for any session.
        server.createContext("/video/postback") { exchange ->
            record(exchange)
            answer(exchange, JSONObject())
        }
        server.createContext("/lottery/v1/lottery-tickets/") { exchange ->
            record(exchange)
            if (exchange.requestURI.path.endsWith("/draw")) {
                if (draws.isEmpty()) {
                    exchange.sendResponseHeaders(409, -1)
                    exchange.close()
                    return@createContext
                }
                ticket.add(draws.removeAt(0))
            }
            val lottery = JSONObject().put("id", "1").put("is_drawable", draws.isNotEmpty()).put("day", lotteryDay.toString())
                .put("winning_numbers", JSONArray(winningNumbers.map { it.toString() }))
            answer(exchange, JSONObject().put("lottery", lottery).put("numbers", JSONArray(ticket.map { it.toString() })))
        }
        server.createContext("/pedometer/") { exchange ->
            val params = record(exchange)
            if (exchange.requestURI.path.endsWith("/rewards")) {
                val step = params["step"]?.toLongOrNull()
                val point = milestones[step]
                if (step == null || point == null || (params["steps"]?.toLongOrNull() ?: 0) < step || !paidMilestones.add(step)) {
                    exchange.sendResponseHeaders(400, -1)
                    exchange.close()
                } else {
                    answer(exchange, JSONObject().put("point", point))
                }
                return@createContext
            }
            val list = JSONArray(milestones.keys.sorted().map {
                JSONObject().put("step", it).put("point", milestones[it]).put("rewarded", it in paidMilestones)
            })
            answer(exchange, JSONObject().put("milestones", list))
        }
        server.createContext("/api/base_rewards") { exchange ->
            val claimed = exchange.requestMethod == "POST"
            record(exchange)
            answer(exchange, JSONObject().put("amount", baseReward))
            if (claimed) baseReward = 0
        }
        server.createContext("/api/rewards") { exchange ->
            val params = record(exchange)
            answer(exchange, JSONObject().put("reward", params["reward"]?.toIntOrNull() ?: 0))
        }
        // The auth library's session request (POST /v1/auth, a JSON identifier): answered with a new
        // token that names the app and user asked for.
        server.createContext("/v1/auth") { exchange ->
            val identifier = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            val params = identifier.keys().asSequence().associateWith { identifier.getString(it) }
            requests.add(Request(exchange.requestURI.path, params, exchange.requestHeaders.mapValues { it.value.first() }))
            answer(exchange, JSONObject().put("token", "${params["app_id"]}:${params["user_id"]}:${requests.size}"))
        }
        server.createContext("/v1/configs") { exchange ->
            record(exchange)
            val nodes = JSONArray()
            configs.forEach { (key, value) -> nodes.put(JSONObject().put("key", key).put("value", value)) }
            answer(exchange, JSONObject().put("configs", nodes))
        }
        server.createContext("/bi/app") { exchange ->
            val appKey = record(exchange)["app_key"]
            answer(exchange, JSONObject().put("event_app_id", appKey).put("event_guid", "guid-$appKey").put("event_period", 600))
        }
        server.createContext("/bi/events") { exchange ->
            val body = JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            requests.add(Request(exchange.requestURI.path, emptyMap(), exchange.requestHeaders.mapValues { it.value.first() }))
            val posted = body.getJSONArray("events")
            for (i in 0 until posted.length()) events.add(posted.getJSONObject(i))
            answer(exchange, JSONObject())
        }
        server.start()
    }

    /** A VAST video creative that plays /media/ad.mp4 (put there by the caller) and clicks /video/click/<n>. */
    private fun videoCreative(n: Int): JSONObject {
        val vast = "<VAST version=\"3.0\"><Ad><InLine><Creatives><Creative><Linear><MediaFiles>" +
            "<MediaFile type=\"video/mp4\"><![CDATA[$baseUrl/media/ad.mp4]]></MediaFile>" +
            "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>"
        return JSONObject().put("type", "VIDEO").put("vast_tag", vast).put("click_url", "$baseUrl/video/click/$n")
            .put("vast_click_through", "$baseUrl/landing/$n").put("template_type", "LANDSCAPE").put("autoplay", 1)
    }

    private fun record(exchange: HttpExchange): Map<String, String> {
        val query = exchange.requestURI.rawQuery
            ?: exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = query.split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val headers = exchange.requestHeaders.mapValues { it.value.first() }
        requests.add(Request(exchange.requestURI.path, params, headers))
        return params
    }

    private fun answer(exchange: HttpExchange, json: JSONObject) {
        val body = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}
