// Stand-in for the PointHome SDK's slider builder (not served here). The PointHome server is not served either: the
// slider's dashboard is the page at the address that the system property pointhome.dashboard_url gives, shown in a
// full-screen dialog through the SDK's WebViewFactory; its page hands messages to the app's iframe listener
// through the bridge "PointHomeApp" (postMessage) and gets the app's answers as window messages. Without that
// address no slider is built (PointHomeError.NOT_AVAILABLE).
package com.zenrovel.pointhome.builder

import android.app.Activity
import android.app.Dialog
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.error.PointHomeError
import com.zenrovel.pointhome.webview.OnWebViewListener
import com.zenrovel.pointhome.webview.WebViewFactory
import org.json.JSONObject

interface DashboardStateListener {
    fun dashboardClose(caller: PointHomeSDK.CallResource)
    fun dashboardOpen(caller: PointHomeSDK.CallResource)
    fun openFail(reason: PointHomeError)
}

interface IBuilderCallback {
    fun onBuildCompleted(builder: PointHomeSlider)
    fun onBuildFailed(reason: PointHomeError)
}

abstract class PointHomeSlider {
    abstract fun dashboardOpen()
    abstract fun dashboardClose()
    abstract fun setDashboardStateListener(listener: DashboardStateListener?)
    abstract fun sendMessage(message: JSONObject)
}

object PointHomeService {
    fun pointHomeBuilder(context: Activity, callback: IBuilderCallback) {
        val url = System.getProperty("pointhome.dashboard_url")
        if (url.isNullOrEmpty()) {
            callback.onBuildFailed(PointHomeError.NOT_AVAILABLE)
        } else {
            callback.onBuildCompleted(DashboardSlider(context, url))
        }
    }
}

private class DashboardSlider(private val activity: Activity, private val url: String) : PointHomeSlider() {
    private var listener: DashboardStateListener? = null
    private var dialog: Dialog? = null
    private var page: WebView? = null

    override fun dashboardOpen() {
        if (dialog?.isShowing == true || activity.isFinishing) return
        val web = WebViewFactory.createWebView(activity, object : OnWebViewListener {
            override fun loadFinish(url: String) {}

            override fun httpError(errorCode: Int) {
                listener?.openFail(PointHomeError.NOT_AVAILABLE)
                dashboardClose()
            }

            override fun shouldOverride(view: WebView?, request: WebResourceRequest?) {}
        })
        web.addJavascriptInterface(Bridge(), "PointHomeApp")
        web.loadUrl(url)
        page = web
        dialog = Dialog(activity, android.R.style.Theme_Material_Light_NoActionBar).apply {
            setContentView(web)
            setOnDismissListener {
                page = null
                listener?.dashboardClose(PointHomeSDK.CallResource.SLIDER)
            }
            show()
        }
        listener?.dashboardOpen(PointHomeSDK.CallResource.SLIDER)
    }

    override fun dashboardClose() {
        dialog?.dismiss()
        dialog = null
    }

    override fun setDashboardStateListener(listener: DashboardStateListener?) {
        this.listener = listener
    }

    override fun sendMessage(message: JSONObject) {
        page?.evaluateJavascript("window.postMessage($message, '*');", null)
    }

    inner class Bridge {
        @JavascriptInterface
        fun postMessage(message: String) {
            activity.runOnUiThread { PointHomeSDK.iFrameEventListener?.onIFrameEvent(message) }
        }
    }
}
