package app.accessibility.monitor

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.view.accessibility.AccessibilityEvent
import app.detect.KnownBrowser
import app.detection.UrlDetector
import com.telsarix.mobileurldetection.accessibility.webevent.EditTextEventHandler
import com.telsarix.mobileurldetection.accessibility.webevent.SocialTextEventHandler
import com.telsarix.mobileurldetection.accessibility.webevent.TextEventHandler
import com.telsarix.mobileurldetection.accessibility.webevent.WebEventDetector

/**
 * Hands the accessibility events of the monitored apps to the URL readers: the browsers given to
 * [startMonitoring] to WebEventDetector (URL bar), the in-app browsers of LINE/Instagram/Facebook
 * to SocialTextEventHandler, other known browsers to EditTextEventHandler and the rest to
 * TextEventHandler. Only packages enabled in the engine's per-package setting are read.
 */
class BrowserUrlMonitor(private val scanEngine: UrlDetector) {
    private var monitoring = false

    private val socialApps = setOf(
        KnownBrowser.LINE, KnownBrowser.INSTAGRAM, KnownBrowser.FACEBOOK, KnownBrowser.FACEBOOK_MESSENGER
    )

    fun startMonitoring(context: Context, browserPackages: Set<String>) {
        scanEngine.saveWhiteList(context, browserPackages)
        monitoring = true
    }

    fun stopMonitoring() {
        monitoring = false
    }

    fun onAccessibilityEvent(service: AccessibilityService, event: AccessibilityEvent) {
        if (!monitoring) return
        val pkg = event.packageName?.toString() ?: return
        if (!scanEngine.targetBrowser.isEnabledForPackage(service, pkg)) return
        val root = service.rootInActiveWindow
        val known = KnownBrowser.fromPackageName(pkg)
        when {
            pkg in scanEngine.getKnownBrowsers(service) -> WebEventDetector.onAccessibilityEvent(service, event, root)
            known in socialApps -> SocialTextEventHandler.onEvent(service, event, root)
            known != null -> EditTextEventHandler.onEvent(service, event, root)
            else -> TextEventHandler.onEvent(service, event, root)
        }
    }
}
