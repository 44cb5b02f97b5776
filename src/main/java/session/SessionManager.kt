package session

import app.detect.LogCategory
import app.detect.VerifiedUrlData
import java.util.concurrent.ConcurrentHashMap

/**
 * Verdicts of checked URLs per detection type, so the VPN detector reports a URL only until it
 * has been checked.
 */
object SessionManager {
    private val verdicts = ConcurrentHashMap<LogCategory, ConcurrentHashMap<String, VerifiedUrlData>>()

    private fun of(type: LogCategory) = verdicts.getOrPut(type) { ConcurrentHashMap() }

    fun reset(type: LogCategory) {
        of(type).clear()
    }

    fun save(type: LogCategory, data: VerifiedUrlData) {
        of(type)[data.url] = data
    }

    fun find(type: LogCategory, url: String): VerifiedUrlData? = of(type)[url]
}
