package app.detection

import android.content.Context
import app.detect.ActionCloser
import app.detect.Blocker
import app.detect.DetectData
import app.detect.PrefsEnabledCache
import app.logging.AppLog
import app.prefs2.DetectionHandler
import app.whitelist.CertStore

class UrlDetector(val targetBrowser :PrefsEnabledCache, val whiteList :CertStore) {

    // 브라우저 패키지 캐시
    private var cachedPackages: Set<String>? = null

    var enabled: Boolean = false

    /**
     * URL 전송 탐지 enable 상태 저장
     * persist the url detection enabled status
     *
     * @see isSupported
     * @param enabled enabled or disabled
     */
    fun persistEnabled(context: Context, enabled: Boolean) {
        DetectionHandler.instance.enabledStore().writeBoolean(context, enabled)
    }

    fun notifyUrlDetected(context: Context, data: DetectData) {
        // With no listener set, the detection is only logged at debug level and then dropped.
        urlListener?.invoke(context, data) ?: AppLog.debug("urlListener is null. please call function DetectionHandler.getInstance().setDetectedUrlListener")
    }

    /**
     * 알려진 브라우저 패키지 목록 (캐시)
     * known browser packages (cached)
     *
     * @return 브라우저 패키지명 Set
     */
    fun getKnownBrowsers(context: Context): Set<String> {
        if (cachedPackages == null) {
            cachedPackages = DetectionHandler.instance.browserStore().readStringSet(context)
        }
        // The store is read only on the first call. Later calls return the held set until
        // saveWhiteList replaces it.
        return cachedPackages!!
    }

    /**
     * URL 전송 탐지 지원 여부
     *
     * @return 활성 화 여부
     */
    fun isSupported(context: Context): Boolean {
        return DetectionHandler.instance.enabledStore().readBoolean(context)
    }

    fun saveWhiteList(context: Context, collection: Collection<String>) {
        // Copying into a HashSet drops any duplicate package names in the given collection.
        val filteredSet: HashSet<String> = HashSet()
        filteredSet.addAll(collection)
        DetectionHandler.instance.browserStore().writeStringSet(context, filteredSet)
        // The cache is replaced with the set just saved, so getKnownBrowsers returns it without
        // reading the store again.
        cachedPackages = filteredSet
    }

    var interceptor: ((Context, List<String>, String, Blocker?, ActionCloser?) -> Unit)? = null
    var onCompleted: (() -> Unit)? = null
    private var urlListener: ((Context, DetectData) -> Unit)? = null

    fun setUrlListener(listener: (Context, DetectData) -> Unit) {
        urlListener = listener
    }
}
