package com.telsarix.v3mobilesecurity.ahnlabshop

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsJsBridge
import com.telsarix.v3mobilesecurity.linkage365.WebInterface
import com.telsarix.v3mobilesecurity.view.common.InsetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

@SuppressLint("SetJavaScriptEnabled")
class TelsarixShopEventDialog(context:Context, private val eventUrl: String):
    InsetDialog(context, android.R.style.Theme_Translucent_NoTitleBar){

    /**
     * Shown from onCreate and at each page start, hidden when a page finishes.
     */
    private var loadingProgress: ProgressBar? = null

    private var eventWebView: WebView? = null

    private var callback: CallbackFromWeb? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.telsarixShopEventDialog)

        loadingProgress = findViewById<ProgressBar>(R.id.loadingProgress).apply {
            visibility = View.VISIBLE
        }

        eventWebView = findViewById<WebView>(R.id.eventWebView).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.setSupportMultipleWindows(true)

            // WebInterface
            addJavascriptInterface(WebInterface(context, null, this@TelsarixShopEventDialog), "WebInterface")
            addJavascriptInterface(AnalyticsJsBridge(), "AnalyticsWebInterface")

            setLayerType(WebView.LAYER_TYPE_SOFTWARE, null)
            isVerticalScrollBarEnabled = true


            webViewClient = object :WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // A request without a URL is left to the default handling.
                    val uri = request?.url?.toString() ?: return super.shouldOverrideUrlLoading(view, request)

                    // These links are parsed as intent URIs and launched as browsable new-task
                    // activities with component and selector cleared; true is returned even when
                    // runCatching swallows a parse or launch failure, so the WebView never loads
                    // these schemes itself.
                    if(uri.startsWith("intent://") || uri.startsWith("market://")) {
                        kotlin.runCatching {
                            Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)?.let {
                                it.addCategory(Intent.CATEGORY_BROWSABLE)
                                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                it.component = null
                                it.selector = null
                                view?.context?.startActivity(it)
                                return true
                            }
                        }
                        return true
                    } else {
                        // Any other URL is loaded into this same WebView explicitly before falling
                        // through to the default return.
                        view?.loadUrl(uri)
                    }

                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                    loadingProgress?.visibility = View.VISIBLE

                    if(url == null) return

                    if(url.startsWith("market://")){
                        kotlin.runCatching {
                            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)?.let {
                                it.addCategory(Intent.CATEGORY_BROWSABLE)
                                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                it.component = null
                                it.selector = null
                                this@apply.context.startActivity(it)
                                // market URL은 외부 앱으로 열고 현재 웹뷰의 로드는 중단
                                view?.stopLoading()
                            }
                        }
                    }
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    loadingProgress?.visibility = View.GONE
                }
            }

            webChromeClient = object : WebChromeClient() {
                // Returning true marks the alert as handled here, so the page waits until OK
                // confirms or cancelling the dialog cancels the JsResult.
                override fun onJsAlert(
                    view: WebView?,
                    url: String?,
                    message: String?,
                    result: JsResult?
                ): Boolean {
                    val alertBuilder = MaterialAlertDialogBuilder(this@apply.context, R.style.alertDialogStyle).apply {
                        setTitle(R.string.alertTitle)
                        setMessage(message)
                        setCancelable(true)
                        setPositiveButton(R.string.ok) { dialogInterface: DialogInterface, i: Int ->
                            dialogInterface.dismiss()
                            result?.confirm()
                        }
                        setOnCancelListener {
                            it.dismiss()
                            result?.cancel()
                        }
                    }
                    alertBuilder.create().show()

                    return true
                }

                override fun onCreateWindow(
                    view: WebView?, isDialog: Boolean,
                    isUserGesture: Boolean, resultMsg: Message?
                ): Boolean {
                    // Rather than opening a child window, the link is read from the url key that
                    // requestFocusNodeHref puts into the message data and opened with ACTION_VIEW
                    // in another app. A missing handler is ignored, and the default return creates
                    // no new window.
                    val intentUri: Message? = view?.handler?.obtainMessage()
                    view?.requestFocusNodeHref(intentUri)
                    intentUri?.data?.getString("url")?.let {
                        Intent(Intent.ACTION_VIEW, Uri.parse(it)).also { intent ->
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.component = null
                            intent.selector = null
                            try {
                                view?.context?.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                            }
                        }
                    }
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
                }

                override fun onCloseWindow(view: WebView?) {
                    // A page calling window.close() closes the whole dialog.
                    super.onCloseWindow(view)
                    dismiss()
                }
            }

            loadUrl(eventUrl)
        }

        findViewById<ImageButton>(R.id.closeButton)?.setOnClickListener {
            // Loading is stopped before dismiss, which destroys the WebView.
            eventWebView?.stopLoading()
            dismiss()
        }
    }

    fun setCallbackFromWeb(webCallback: CallbackFromWeb?) {
        callback = webCallback
    }

    fun invokeCallback(url: String?, code: Int) {
        // A null url reports eventUrl instead; after dismiss the callback is null and nothing is
        // reported.
        callback?.onCallbackFromWeb(this, url ?: eventUrl, code)
    }

    fun showWithUrl(url: String?) {
        if(url == null) return

        // create() runs onCreate if it has not yet run, so eventWebView exists for loadUrl; on
        // first creation eventUrl starts loading and is then replaced by url.
        create()
        eventWebView?.loadUrl(url)
        show()
    }

    override fun show() {
        // Sets a 0.8 dim amount; assigning flags replaces every existing window flag with the
        // single given value rather than adding to them.
        window?.apply {
            attributes = window?.attributes.apply {
                this?.dimAmount = 0.8f
                this?.flags = 0x00000002
            }
        }
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing callback stops later invokeCallback reports, and the WebView is destroyed once
        // the dialog is gone.
        callback = null
        eventWebView?.destroy()
    }

    /**
     * Implemented by callers that want invokeCallback reports, which carry the dialog, a URL and
     * an integer code.
     */
    interface CallbackFromWeb {
        fun onCallbackFromWeb(eventDialog: TelsarixShopEventDialog, url: String, code: Int)
    }
}
