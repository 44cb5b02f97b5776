package ad.omid

import ads.services.NaverAdsLogger
import android.view.View
import android.webkit.WebView
import androidx.annotation.MainThread
import kotlin.jvm.JvmStatic

/**
 * AppEnv 에 대한 Event Listener를 Bridge 와 연결하기 위한 헬퍼 클래스입니다.
 * 준비된 Bridge 클래스를 통해 webview 와 광고 sdk 간 통신을 지원합니다.
 *
 *
 * Bridge는 WebView필드에 삽입하기 위해 WebViewBridgeInstaller를 통해 설치됩니다.
 * 동시에 bridge의 listner는 WebViewBridgeInstaller에 의해 명시적으로 제공됩니다.
 * 따라서 모든 이벤트에 대한 동작은 Installer를 통해 관리됩니다.
 */
object WebViewBridgeInstaller : AppEnvBridge.NacListener {
    val BRIDGE = AppEnvBridge(listener = this)
    private val TAG = this::class.java.simpleName

    /**
     * @param webView Bridge가 삽입될 [WebView]
     */
    @JvmStatic
    @MainThread
    fun attachJavascriptBridge(webView: View) {
        addBridgeToWebView(webView)
    }

    private fun addBridgeToWebView(view: View) {
        require(view is WebView) { "${view::class.simpleName} is not a supported WebView." }
        val innerBridge = BRIDGE
        view.addJavascriptInterface(innerBridge, AppEnvBridge.INTERFACE_NAME)
    }

    override fun onNacUpdated(nac: String?) {
        NaverAdsLogger.info(TAG, "onUpdateNac($nac)")
    }

    override fun onEnvironmentReady(appEnvParam: AppEnvBridge.AppEnvParam) {
        NaverAdsLogger.info(TAG, "onPostAppEnvironment($appEnvParam)")
    }
}
