/*
 * Stateless helpers that check, normalize and trim URL strings.
 */
package app.blocking

import android.util.Patterns
import android.webkit.URLUtil

object UrlUtils {
    private const val INVISIBLE_MARK = "\u200e"
    private const val EMPTY = ""
    private const val HTTP_PREFIX = "http://"
    private const val WWW_PREFIX = "www."

    fun isValidUrl(urlStr: String?): Boolean {
        if (urlStr == null) return false

        val pattern = Patterns.WEB_URL
        val matcher = pattern.matcher(urlStr)
        return matcher.matches()
    }

    fun normalizeUrl(urlStr: String): String {
        var normalizedUrlStr = urlStr.replace(INVISIBLE_MARK, EMPTY)
        if (URLUtil.isNetworkUrl(normalizedUrlStr)) {
            return normalizedUrlStr
        } else {
            normalizedUrlStr = HTTP_PREFIX + normalizedUrlStr
            return normalizedUrlStr
        }
    }

    fun stripWwwPrefix(urlStr: String): String {
        if (urlStr.startsWith(WWW_PREFIX)) {
            return urlStr.removePrefix(WWW_PREFIX)
        }
        return urlStr
    }
}
