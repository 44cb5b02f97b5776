// Stand-in for the GFP ad server (com.naver.gfpsdk: the SDK's init call and its ad call). It listens
// on 127.0.0.1 only; the SDK is pointed at it through the system property "gfp.server_url"
// (GfpConfig.NetworkConfig.getGfpServerUrl).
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
import java.util.concurrent.CopyOnWriteArrayList
import javax.imageio.ImageIO

/**
 * Answers the init call (POST is/v2) with the providers the request names, and the ad call
 * (GET gfp/v1) with one plain NDA banner built from the request: its markup names the ad unit
 * (query "u") and links to <baseUrl>/landing/<unit>; each event tracker of the ad points at
 * <baseUrl>/event/<event>?u=<unit> (the answer's own trackers, which the SDK sends with its report queries, at
 * <baseUrl>/report/<event>?u=<unit>). A unit in [rewardedUnits] gets one NDA rewarded video instead: its markup
 * is a VAST document whose media is <baseUrl>/media/<unit>.mp4 and whose trackers point at
 * <baseUrl>/event/vast-<event>?u=<unit>. A unit in [nativeUnits] (native) or [nativeSimpleUnits] (native simple)
 * gets one NDA native ad (a feed native ad; a banner image for native simple): title, body, advertiser and call to action naming the unit, an icon and a main image
 * (<baseUrl>/image/<name>.png, one colour), a link to the landing page whose click tracker is
 * <baseUrl>/event/click?u=<unit>, and ad choices (privacy page <baseUrl>/privacy/<unit>, mute url
 * <baseUrl>/event/admute?u=<unit>&r=<reason>).
 * The video schedule call (GET vas) is answered with one ad break for each
 * roll the request turns on (query "rl"), each with one ad source and the ad unit <schedule id>-<roll>; a schedule
 * id in [emptySchedules] gets none. The ad call of a break (it carries the schedule id, query "vsi") gets the
 * rewarded video's VAST without its reward settings. The ad call of a unit in [failingUnits] is answered with a
 * server error (500), that of a unit in [silentUnits] not at all (left open). Every request, event and landing call is recorded with its query parameters.
 */
class GfpAdServer : AutoCloseable {
    class Request(val path: String, val params: Map<String, String>, val body: String)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val requests: MutableList<Request> = CopyOnWriteArrayList()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    /** Ad units whose ad call is answered with a rewarded video. */
    val rewardedUnits: MutableSet<String> = mutableSetOf()

    /** Ad units whose ad call is answered with a native ad, and with a native simple ad. */
    val nativeUnits: MutableSet<String> = mutableSetOf()
    val nativeSimpleUnits: MutableSet<String> = mutableSetOf()

    /** Native units whose media is a 4-second VAST video (<baseUrl>/media/<unit>.mp4) instead of the main image. */
    val nativeVideoUnits: MutableSet<String> = mutableSetOf()

    /**
     * The ad style a test gives a native unit in place of the default one (its "type", "visual" key and
     * "slots" type), and the visual keys of the slot ads its answer carries (each a native ad of that
     * visual).
     */
    val nativeAdStyles: MutableMap<String, JSONObject> = mutableMapOf()
    val slotAds: MutableMap<String, List<String>> = mutableMapOf()

    /** Ad units whose ad call gets a server error (500), and ones whose ad call gets no answer. */
    val failingUnits: MutableSet<String> = mutableSetOf()
    val silentUnits: MutableSet<String> = mutableSetOf()

    /** Video schedule ids answered with a schedule without ad breaks. */
    val emptySchedules: MutableSet<String> = mutableSetOf()

    init {
        server.createContext("/is/v2") { exchange ->
            val request = record(exchange)
            val providers = JSONArray()
            val asked = runCatching { JSONObject(request.body).optJSONArray("providers") }.getOrNull() ?: JSONArray()
            for (i in 0 until asked.length()) {
                providers.put(JSONObject().put("type", asked.getJSONObject(i).optString("type")))
            }
            answer(
                exchange,
                JSONObject().put("uid", "uid-${requests.size}").put("providers", providers)
                    .put("logConfig", JSONObject().put("crashReportEnable", false))
                    .put("sdkInitLastUpdateMillis", System.currentTimeMillis())
                    .put("invalidRenderTypes", JSONArray()),
            )
        }
        server.createContext("/gfp/v1") { exchange ->
            val params = record(exchange).params
            val unit = params["u"].orEmpty()
            if (unit in silentUnits) return@createContext
            if (unit in failingUnits) return@createContext exchange.run { sendResponseHeaders(500, -1); close() }
            val ad = when {
                unit in rewardedUnits -> rewardedAd(unit)
                unit in nativeUnits -> nativeAd(unit, "NDA_NATIVE_NORMAL", "FEED_NATIVE")
                unit in nativeSimpleUnits -> nativeAd(unit, "NDA_NATIVE_SIMPLE", "BANNER_IMAGE")
                "vsi" in params -> rewardedAd(unit).apply { getJSONObject("adInfo").remove("rewardSettings") }
                else -> bannerAd(unit)
            }
            answer(exchange, JSONObject().put("ads", JSONArray().put(ad)).put("eventTracking", trackers("report", unit)))
        }
        server.createContext("/vas") { exchange ->
            val params = record(exchange).params
            val schedule = params["vsi"].orEmpty()
            val rolls = params["rl"].orEmpty().split(',').filter { it.endsWith(":1") }.map { it.substringBefore(':') }
            val breaks = JSONArray()
            if (schedule !in emptySchedules) {
                for (roll in rolls) {
                    val offset = if (roll == "mid") (params["vcl"]?.toLongOrNull() ?: 0) * 500 else 0
                    breaks.put(
                        JSONObject().put("id", roll).put("position", roll).put("offsetMillis", offset)
                            .put("adUnitId", "$schedule-$roll")
                            .put("adSources", JSONArray().put(JSONObject().put("id", "$roll-source"))),
                    )
                }
            }
            answer(exchange, JSONObject().put("scheduleId", schedule).put("requestId", "request-${requests.size}").put("adBreaks", breaks))
        }
        for (events in listOf("/event/", "/report/")) {
            server.createContext(events) { exchange ->
                record(exchange)
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
        }
        server.createContext("/media/") { exchange ->
            record(exchange)
            val body = ByteArray(64)
            exchange.responseHeaders.add("Content-Type", "video/mp4")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/image/") { exchange ->
            record(exchange)
            val out = ByteArrayOutputStream()
            ImageIO.write(BufferedImage(IMAGE_WIDTH, IMAGE_HEIGHT, BufferedImage.TYPE_INT_RGB), "png", out)
            exchange.responseHeaders.add("Content-Type", "image/png")
            exchange.sendResponseHeaders(200, out.size().toLong())
            exchange.responseBody.use { it.write(out.toByteArray()) }
        }
        server.createContext("/landing/") { exchange ->
            record(exchange)
            val body = "<html><body>landing</body></html>".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    /** The landing address of the ad built for [unit]. */
    fun landingUrl(unit: String) = "${baseUrl}landing/$unit"

    private fun bannerAd(unit: String): JSONObject {
        val markup = "<html><body><a href=\"${landingUrl(unit)}\">Ad for $unit</a></body></html>"
        return JSONObject()
            .put("providerName", "NDA")
            .put("renderType", "NDA_BANNER")
            .put("creativeType", "BANNER")
            .put("trackingKey", unit)
            .put("eventTracking", trackers("event", unit))
            .put(
                "adInfo",
                JSONObject().put("adm", markup).put("baseUrl", baseUrl)
                    .put("responseSize", JSONObject().put("width", 320).put("height", 50)),
            )
    }

    /** A native ad of the given render and style type whose assets name [unit]. */
    private fun nativeAd(unit: String, renderType: String, styleType: String, slot: Boolean = false): JSONObject {
        val text = { value: String -> JSONObject().put("text", value) }
        val image = { name: String -> JSONObject().put("src", "${baseUrl}image/$name.png").put("w", IMAGE_WIDTH).put("h", IMAGE_HEIGHT) }
        val nativeData = JSONObject()
            .put("link", JSONObject().put("curl", landingUrl(unit)).put("trackers", JSONArray().put("${baseUrl}event/click?u=$unit")))
            .put("title", text("Ad for $unit")).put("desc", text("About $unit")).put("sponsor", text("Advertiser of $unit"))
            .put("cta", text("Open")).put("icon", image("icon"))
            .put("media", if (unit in nativeVideoUnits) nativeVideo(unit) else image("main").put("type", 1))
        return JSONObject()
            .put("providerName", "NDA")
            .put("renderType", renderType)
            .put("creativeType", "NATIVE")
            .put("trackingKey", unit)
            .put("eventTracking", trackers("event", unit))
            .put(
                "adInfo",
                JSONObject().put("adStyle", nativeAdStyles[unit]?.takeUnless { slot } ?: JSONObject().put("type", styleType)).put("nativeData", nativeData)
                    .put("adData", JSONArray(if (slot) emptyList() else slotAds[unit].orEmpty().map { slotAd(unit, it) }))
                    .put("adChoice", JSONObject().put("priv", "${baseUrl}privacy/$unit").put("mute", "${baseUrl}event/admute?u=$unit&r=\${ADMUTE_REASON}")),
            )
    }

    /** A slot ad of the template [visualKey]: the unit's native ad under that visual. */
    private fun slotAd(unit: String, visualKey: String): JSONObject = nativeAd(unit, "NDA_NATIVE_NORMAL", "FEED_NATIVE", slot = true).apply {
        getJSONObject("adInfo").put("adStyle", JSONObject().put("type", "FEED_NATIVE").put("visual", JSONObject().put("key", visualKey)))
    }

    /** A native ad's video media: a VAST document with one 4-second linear ad, its start tracked here. */
    private fun nativeVideo(unit: String): JSONObject {
        val vast = """<VAST version="4.0"><Ad id="$unit"><InLine><AdSystem>GfpAdServer</AdSystem><AdTitle>Ad for $unit</AdTitle>
            <Impression>${baseUrl}event/vast-impression?u=$unit</Impression>
            <Creatives><Creative id="$unit"><Linear><Duration>00:00:04</Duration>
            <TrackingEvents><Tracking event="start">${baseUrl}event/vast-start?u=$unit</Tracking></TrackingEvents>
            <MediaFiles><MediaFile delivery="progressive" type="video/mp4" width="640" height="360">${mediaUrl(unit)}</MediaFile></MediaFiles>
            </Linear></Creative></Creatives></InLine></Ad></VAST>"""
        return JSONObject().put("type", 2).put("body", vast).put("tsrc", "${baseUrl}image/thumbnail.png").put("w", 640).put("h", 360)
    }

    /** The media address of the rewarded video built for [unit]. */
    fun mediaUrl(unit: String) = "${baseUrl}media/$unit.mp4"

    /** A 4-second rewarded video whose reward is granted after 2 seconds, closable only then. */
    private fun rewardedAd(unit: String): JSONObject {
        val track = { event: String -> "<Tracking event=\"$event\">${baseUrl}event/vast-$event?u=$unit</Tracking>" }
        val vast = """<VAST version="4.0"><Ad id="$unit"><InLine><AdSystem>GfpAdServer</AdSystem><AdTitle>Ad for $unit</AdTitle>
            <Impression>${baseUrl}event/vast-impression?u=$unit</Impression>
            <Creatives><Creative id="$unit"><Linear><Duration>00:00:04</Duration>
            <TrackingEvents>${track("start")}${track("midpoint")}${track("complete")}</TrackingEvents>
            <MediaFiles><MediaFile delivery="progressive" type="video/mp4" width="640" height="360">${mediaUrl(unit)}</MediaFile></MediaFiles>
            <VideoClicks><ClickThrough>${landingUrl(unit)}</ClickThrough></VideoClicks>
            </Linear></Creative></Creatives></InLine></Ad></VAST>"""
        return JSONObject()
            .put("providerName", "NDA")
            .put("renderType", "NDA_VIDEO")
            .put("creativeType", "VIDEO")
            .put("trackingKey", unit)
            .put("eventTracking", trackers("event", unit))
            .put(
                "adInfo",
                JSONObject().put("adm", vast).put("expirationDelay", 3_600_000L).put("vastLoadTimeout", 5_000L)
                    .put("rewardSettings", JSONObject().put("showCloseButton", 0).put("rewardGrantSeconds", 2).put("preventLeave", 0)),
            )
    }

    /** One tracker per event the SDK reports, each pointing back here. */
    private fun trackers(kind: String, unit: String): JSONObject {
        val json = JSONObject()
        for (event in EVENTS) {
            json.put(event, JSONArray().put(JSONObject().put("url", "${baseUrl}$kind/$event?u=$unit")))
        }
        return json
    }

    private fun record(exchange: HttpExchange): Request {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        return Request(exchange.requestURI.path, params, body).also { requests.add(it) }
    }

    private fun answer(exchange: HttpExchange, json: JSONObject) {
        val body = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    /** Sets the property that points the SDK at this server. */
    fun install(): GfpAdServer = apply { System.setProperty("gfp.server_url", baseUrl) }

    override fun close() = server.stop(0)

    private companion object {
        const val IMAGE_WIDTH = 120
        const val IMAGE_HEIGHT = 60
        val EVENTS = listOf(
            "ackImpressions", "clicks", "completions", "mute", "attached", "renderedImpressions",
            "viewableImpressions", "loadErrors", "startErrors", "lazyRenderMediaFailed", "close",
            "vimp1px", "vimp100", "vimp100p", "bounce",
        )
    }
}
