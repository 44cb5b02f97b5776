/*
 * Connects a URL detector, a cert-store filter and the shared UrlCache, so URLs seen in an app are
 * checked once and then reused from cache. The detector's interceptor sends each URL batch to
 * onScanResult. That method filters the batch, sends uncached URLs back to the detector with a
 * callback that stores the verdict, and passes cached unsafe verdicts straight to the unsafe
 * notifier. Both callbacks fill the cache through saveResult.
 */
package app.talvobex

import android.content.Context
import app.whitelist.CertStore
import com.telsarix.mobileurldetection.R
import app.detect.ActionCloser
import app.detect.Blocker
import app.detect.DetectData
import app.detect.DetectDataOption
import app.detect.DetectUrlData
import app.detect.PrefsEnabledCache
import app.detect.UnsafeUrlNotifier
import app.detect.VerifiedUrlData
import app.detection.UrlDetector
import app.accessibility.monitor.AccessibilityServiceChecker
import app.accessibility.monitor.BrowserUrlMonitor
import dalmevik.DalmeVikData
import com.telsarix.v3mobilesecurity.R as AppR
import net.calteria.NetUtils

class UrlChecker(
    targetBrowser: PrefsEnabledCache,
    unSafeListener: UnsafeUrlNotifier
) {

    private val unsafeListener: UnsafeUrlNotifier = unSafeListener
    val urlBlocklist: CertStore = CertStore(AppR.string.accessibility_whitelist_prefs)
    val scanEngine: UrlDetector = UrlDetector(targetBrowser, urlBlocklist)
    val recordStore: AccessibilityServiceChecker = AccessibilityServiceChecker()
    val recordCache : BrowserUrlMonitor = BrowserUrlMonitor(scanEngine)

    val serviceChecker: AccessibilityServiceChecker
        get() = recordStore

    val urlMonitor: BrowserUrlMonitor
        get() = recordCache

    init {
        // Set in init, so every batch the detector hands to its interceptor goes through
        // onScanResult.
        scanEngine.interceptor = { context, urls, pkgName, blocker, closer ->
            onScanResult(context, urls, pkgName, blocker, closer)
        }
    }

    private fun onScanResult(
        context: Context,
        urlList: List<String>,
        packageName: String,
        blocker: Blocker?,
        closer: ActionCloser?
    ) {
        // Only URLs kept by the cert-store filter go further; if none are kept, nothing is scanned
        // or reported.
        val isBlockDomain = urlBlocklist.filter(context, urlList)
        if (isBlockDomain.isNotEmpty()) {
            // Example: for a batch [a, b] where a has a fresh cache entry and b does not, remains
            // is [b] and founds holds a's entry; b is scanned, and a is reported only if it is
            // unsafe.
            val checkResult = UrlCache.partitionByCache(isBlockDomain)
            // 검사 대상
            if (checkResult.remains.isNotEmpty()) {
                // Uses an empty label when the app label cannot be resolved.
                val appLabel = NetUtils.getAppLabel(context, packageName) ?: ""
                // The callback caches the detector's verdict, so the same URL comes from cache
                // until its TTL runs out.
                val detectOption = DetectDataOption(blocker, closer) { context, data ->
                    onSafeResult(context, data)
                }
                val detectData = checkResult.remains.listUrlToDetectUrlData().toDetectData(packageName, appLabel, detectOption)
                scanEngine.notifyUrlDetected(context, detectData)
            }

            // This path runs whenever the filter kept URLs, even when founds holds no unsafe
            // entries.
            val appLabel = NetUtils.getAppLabel(context, packageName) ?: ""
            val detectOption = DetectDataOption(blocker, closer) { context, data ->
                onUnsafeResult(context, data)
            }
            val detectData = checkResult.founds
                .filter { !it.data.isSafe } // 안전하지 않은 URL만 필터링
                .toVerifiedDataList() // DalmeVikData에서 VerifiedUrlData 추출
                .toDetectDataList() // VerifiedUrlData를 DetectUrlData로 변환
                .toDetectData(packageName, appLabel, detectOption)
            // Cached unsafe verdicts are reported here directly, without a new scan.
            unsafeListener.notifyUnsafe(context, detectData, false)
        }
    }

    /**
     * Both verdict callbacks only cache the result; whether the URL is safe does not change what
     * happens here.
     */
    private fun onSafeResult(context: Context, data: VerifiedUrlData) {
        saveResult(data)
    }

    private fun onUnsafeResult(context: Context, data: VerifiedUrlData) {
        saveResult(data)
    }

    private fun List<String>.listUrlToDetectUrlData(): List<DetectUrlData> {
        return map { DetectUrlData(url = it) }
    }

    private fun List<DetectUrlData>.toDetectData(
        packageName: String,
        appName: String,
        option: DetectDataOption
    ): DetectData {
        return DetectData(this, packageName, appName, option)
    }

    private fun List<VerifiedUrlData>.toDetectDataList(): List<DetectUrlData> {
        // Carries over verifiedObject, so cached hits keep their verdict detail; uncached URLs
        // only get a url.
        return map { DetectUrlData(it.url, it.verifiedObject) }
    }

    private fun List<DalmeVikData>.toVerifiedDataList(): List<VerifiedUrlData> {
        return map { it.data }
    }

    /**
     * UrlCache is a single shared object, so this clears cached results for every UrlChecker.
     */
    fun clearCache() {
        UrlCache.clear()
    }

    fun saveResult(data: VerifiedUrlData) {
        UrlCache.put(data)
    }
}
