package scanengine.url.core.report

import org.json.JSONArray
import org.json.JSONObject

/**
 * What one SafeWindowActivity window saw, for its report (UrlScanUtils.sendReport): the entrance URL
 * and its hash, the redirects before the first full load and the downloads offered (URL, MIME type).
 */
class UrlScanner {
    private var entranceUrl = ""
    private var urlHash = ""
    private val redirectUrls = LinkedHashSet<String>()
    private val downloads = JSONArray()

    fun setEntranceUrl(url: String) { entranceUrl = url }

    fun setUrlHash(hash: String) { urlHash = hash }

    fun addRedirectUrl(url: String) { redirectUrls.add(url) }

    fun addDownload(url: String, mimeType: String?) {
        downloads.put(JSONObject().put("url", url).put("mime", mimeType ?: ""))
    }

    fun getEntranceUrl() = entranceUrl

    fun getUrlHash() = urlHash

    /** The redirects and downloads, as JSON. */
    fun details(): String =
        JSONObject().put("redirects", JSONArray(redirectUrls.toList())).put("downloads", downloads).toString()
}
