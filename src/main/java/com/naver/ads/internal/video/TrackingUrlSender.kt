/*
 * Expands macro placeholders in tracking URL templates and sends each result as a GET request off
 * the calling thread. sendTrackingUrls resolves the templates through resolveUrl. That merges the
 * caller's macros with device and session values, a timestamp and a cache buster, substitutes them
 * with replaceMacros, then sets leftover reserved names to -1. Responses are not inspected.
 */
package com.naver.ads.internal.video

import android.net.Uri
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.network.HttpCall
import com.naver.ads.network.HttpResponse
import com.naver.ads.network.raw.HttpHeaders
import com.naver.ads.network.raw.HttpMethod
import com.naver.ads.network.raw.HttpRequestProperties
import com.naver.ads.util.FlagConverter
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ads.services.ServicesFacade

internal object TrackingUrlSender {

    private fun executeCall(caller: HttpCall): HttpResponse<String> {
        return caller.execute()
    }

    fun sendTrackingUrls(urlTemplates: List<String>, macros: Map<String, String>) {
        val resolvedUrls = resolveTemplates(urlTemplates, macros)
        val requests = buildList {
            // A URL that fails to parse or build is dropped inside runCatching, and the remaining
            // URLs still go out.
            resolvedUrls.forEach { url ->
                runCatching {
                    val requestProperties = HttpRequestProperties.Builder()
                        .uri(Uri.parse(url))
                        .method(HttpMethod.GET)
                        .headers(HttpHeaders().putHeader("User-Agent", ServicesFacade.getServiceId()))
                        .build()
                    add(requestProperties)
                }
            }
        }
        // Each call is scheduled on its own through DeferredUtils.callInBackground, so the
        // requests have no fixed order.
        requests.map { HttpCall.NetworkCallFactory.create(it) }
            .forEach { DeferredUtils.callInBackground { executeCall(it) } }
    }

    fun sendTrackingUrl(urlTemplate: String, macros: Map<String, String>) {
        sendTrackingUrls(listOf(urlTemplate), macros)
    }

    fun resolveTemplates(urlTemplates: List<String>, macros: Map<String, String>): List<String> {
        // Blank templates are skipped, so the result can be shorter than the input.
        return urlTemplates.filterNot(String::isBlank).map { resolveUrl(it, macros) }
    }

    fun resolveUrl(url: String, macros: Map<String, String>): String {
        val resolvedMacros = macros.toMutableMap()
        val appSetIdInfo = ServicesFacade.getSession()
        // An absent advertising id becomes empty. replaceMacros ignores blank values, so [IFA]
        // survives the first pass and is filled only if IFA is a reserved name.
        resolvedMacros["IFA"] = appSetIdInfo.advertisingId.orEmpty()
        resolvedMacros["IFATYPE"] = "aaid"
        resolvedMacros["LIMITADTRACKING"] = FlagConverter.toFlag(appSetIdInfo.isLimitAdTrackingEnabled)
        resolvedMacros["DEVICEUA"] = ServicesFacade.getServiceId()
        resolvedMacros["SERVERSIDE"] = "0"

        resolvedMacros["TIMESTAMP"] = currentTimestamp()
        // One value feeds all three cache-buster names, so they match within a single URL.
        val cacheBusterValue = randomCacheBuster()
        resolvedMacros["CACHEBUSTING"] = cacheBusterValue
        resolvedMacros["RANDOM"] = cacheBusterValue
        resolvedMacros["random"] = cacheBusterValue

        val resolvedUrl = replaceMacros(url, resolvedMacros)

        // Names still enclosed in square brackets after replacement
        val restOfMacros = Regex("[^\\[\\]]+(?=])").findAll(resolvedUrl).map(MatchResult::value).toList()

        if (restOfMacros.isEmpty())
            return resolvedUrl

        // Leftover names that are not in ReservedMacros.names() stay in the URL unchanged.
        val defaultMacros = restOfMacros.mapNotNull { macro ->
            if (ReservedMacros.names().contains(macro))
                macro to "-1"
            else
                null
        }.toMap()

        return replaceMacros(resolvedUrl, defaultMacros)
    }

    fun currentTimestamp(): String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }.format(Date())
    }

    fun randomCacheBuster(): String {
        // nextInt(90000000) yields 0 to 89999999, so the result is always eight digits, from
        // 10000000 to 99999999.
        return (10000000 + SecureRandom().nextInt(90000000)).toString()
    }

    fun replaceMacros(source: String, values: Map<String, String>): String {
        // Blank values are dropped, so their placeholders remain for a later pass.
        val macros = values.mapNotNull { (key, value) ->
            val nonBlankValue = value.takeIf(String::isNotBlank) ?: return@mapNotNull null
            key to nonBlankValue
        }

        return macros.fold(source) { acc, (key, replacement) ->
            val pattern = """(?:\[|%%)($key)(?:]|%%)""".toRegex()
            pattern.replace(acc, Uri.encode(replacement))
        }
    }
}
