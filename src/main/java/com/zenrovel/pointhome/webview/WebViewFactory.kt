/*
 * Builds a configured WebView and routes its page events and link taps. The settings enable
 * JavaScript, DOM storage and multiple windows, and turn caching off. An anonymous WebViewClient
 * reports page finishes and load errors to the caller's OnWebViewListener. Taps on intent, mailto,
 * market and tel links go to private helpers, which start external activities from the SDK's
 * application context instead of loading the link in the WebView; any other scheme is left to the
 * WebView. SSL certificate errors are put to the user in a dialog, and the user agent is extended
 * with SDK tags after the client is attached.
 */
package com.zenrovel.pointhome.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import com.zenrovel.pointhome.PointHomeSDK
import com.zenrovel.pointhome.core.utils.LogTracer

object WebViewFactory {

    const val NAME = "WebViewFactory"

    /**
     * Returns a new WebView on each call. The listener is captured by the client and receives
     * loadFinish and httpError callbacks on the UI thread.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun createWebView(context: Context, listener: OnWebViewListener): WebView {
        val webView = WebView(context)
        // WebView 설정
        with(webView.settings) {
            javaScriptEnabled = true
            builtInZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
            setDisplayZoomControls(false)
            // This call is static, so it turns remote debugging on or off for every WebView in the
            // process, following the SDK's log setting.
            WebView.setWebContentsDebuggingEnabled(PointHomeSDK.logTraceValue)
            databaseEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            mediaPlaybackRequiresUserGesture = false
            setSupportMultipleWindows(true)
            // Pages and resources are always fetched from the network, ignoring any cached copy.
            this.cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                LogTracer.d { "onPageFinished :: url : $url" }
                // onPageFinished can give a null url, and only non-null urls reach the listener.
                url?.let {
                    listener.loadFinish(it)
                }
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                LogTracer.d { "onPageStarted :: url : $url" }
                super.onPageStarted(view, url, favicon)
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // Older devices use this variant, and the raw errorCode is forwarded unchanged, so
                // the listener sees the same negative codes as from the newer overload.
                super.onReceivedError(view, errorCode, description, failingUrl)
                LogTracer.e { "onReceivedError :: errorCode : $errorCode" }
                listener.httpError(errorCode)
            }

            // HTTP status errors such as 404 are only logged and never forwarded to the listener,
            // so httpError reflects network-level failures.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                LogTracer.e { "onReceivedHttpError :: statusCode : ${errorResponse?.statusCode}" }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Without a view there is no context for a dialog, and the method returns without
                // calling proceed or cancel on the handler.
                val ctx = view?.context ?: return
                AlertDialog.Builder(ctx).apply {
                    setMessage("이 사이트의 보안 인증서는 신뢰하는 보안 인증서가 아닙니다.\n\n계속하시겠습니까?")
                    // The load waits until the user picks a button: the positive button calls
                    // proceed and the negative button calls cancel.
                    setPositiveButton("계속하기") { _, _ -> handler?.proceed() }
                    setNegativeButton("취소") { _, _ -> handler?.cancel() }
                }.create().also { dialog ->
                    dialog.show()
                    // After show, the dialog is widened to 90% of the screen width, so a
                    // 1080-pixel screen gives 972. Any failure, such as a null window making the
                    // cast throw, is swallowed and the default width is kept.
                    runCatching {
                        val lp = dialog.window?.attributes
                        lp?.width = (ctx.resources.displayMetrics.widthPixels * 0.9).toInt()
                        dialog.window?.attributes = lp as WindowManager.LayoutParams
                    }
                }
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // From Android N the framework calls the request overload below instead, so this
                // path handles only older devices and otherwise defers to the default.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    return try {
                        // The listener is told first, with a null request because this overload
                        // has only a url, and its return value does not affect the result.
                        listener.shouldOverride(view, null)
                        val uri = Uri.parse(url)
                        // Returning true for the four handled schemes stops the WebView from
                        // loading the link, while false for other schemes lets it load normally.
                        when (uri.scheme) {
                            "intent" -> actionIntentTask(uri.toString())
                            "mailto" -> actionMailToTask(uri)
                            "market" -> actionMarketTask(url)
                            "tel" -> actionTelTask(uri)
                            else -> false
                        }
                    } catch (e: Exception) {
                        LogTracer.e { "Exception in shouldOverrideUrlLoading: ${e.message}" }
                        false
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                error?.let {
                    listener.httpError(it.errorCode)
                }
                val details = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    // These numbers match WebViewClient's ERROR_ constants, and the text is used
                    // only in the log line below.
                    when (error?.errorCode) {
                        -4 -> "Authentication error"
                        -12 -> "Bad URL error"
                        -6 -> "Connection error"
                        -11 -> "SSL Handshake failed"
                        -2 -> {
                            // On a host lookup failure the current load is stopped here in
                            // addition to being logged.
                            view?.stopLoading()
                            "Host lookup error"
                        }

                        -7 -> "I/O error"
                        -5 -> "Proxy authentication error"
                        -9 -> "Redirect loop error"
                        -8 -> "Timeout error"
                        -15 -> "Too many requests error"
                        -1 -> "Unknown error"
                        -3 -> "Unsupported auth scheme error"
                        -10 -> "Unsupported scheme error"
                        else -> "Error not categorized"
                    }
                } else {
                    "This Device SDK Under 23"
                }
                LogTracer.e { "onReceivedError :: $details :: errorCode : ${error?.errorCode}" }
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean = try {
                listener.shouldOverride(view, request)
                // A null request leaves nothing to dispatch, so the link is left to the WebView.
                val url = request?.url ?: return false
                val uri = Uri.parse(url.toString())

                when (uri.scheme) {
                    "intent" -> actionIntentTask(uri.toString())
                    "mailto" -> actionMailToTask(uri)
                    "market" -> actionMarketTask(url.toString())
                    "tel" -> actionTelTask(uri)
                    else -> false
                }
            } catch (e: Exception) {
                LogTracer.e { "Exception in shouldOverrideUrlLoading: ${e.message}" }
                false
            }
        }
        // The SDK tags are appended after the default agent string, whose standard tokens are
        // kept.
        webView.settings.apply {
            userAgentString = "$userAgentString NativeSDK/1.3.2.85 PointHome/1.5.0"
        }
        // Turns off the edge effect shown when scrolling past the content.
        webView.overScrollMode = View.OVER_SCROLL_NEVER
        LogTracer.d { "WebViewFactory :: UserAgentInfo : ${webView.settings.userAgentString}" }
        return webView
    }

    /**
     * Parses an intent: URI into an Intent and starts it. It returns false when parsing fails,
     * when the fallback has no package, or when the fallback throws; exceptions other than
     * ActivityNotFoundException reach the caller's catch.
     */
    private fun actionIntentTask(uri: String): Boolean {
        val intent: Intent? = try {
            LogTracer.d { "actionIntentTask Start :: uri : ${Uri.parse(uri)}" }
            Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
        } catch (e: Exception) {
            LogTracer.e { "actionIntentTask Exception :: actionIntent parse Exception ${e.message}" }
            null
        }
        intent ?: return false
        try {
            // Clearing component and selector makes the intent resolve only by action, data and
            // category, and BROWSABLE limits it to activities that accept browser links. NEW_TASK
            // is required because the start comes from the application context, not an activity.
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.component = null
            intent.selector = null
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PointHomeSDK.appContext.startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            LogTracer.e { "actionIntentTask ActivityNotFoundException" }

            return try {
                val packageName = intent.`package` ?: ""
                if (packageName.isNotEmpty()) {
                    PointHomeSDK.appContext.packageManager.getLaunchIntentForPackage(packageName)?.let { appIntent ->
                        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        PointHomeSDK.appContext.startActivity(appIntent)
                        return true
                    }
                }
                if (packageName.isNotEmpty()) {
                    val marketIntent = Intent(Intent.ACTION_VIEW)
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    marketIntent.data = Uri.parse("market://details?id=$packageName")
                    PointHomeSDK.appContext.startActivity(marketIntent)
                    return true
                }
                false
            } catch (actionPackageNameError: Exception) {
                LogTracer.e { "actionIntentTask Exception :: actionPackageName error ${actionPackageNameError.message}" }
                false
            }
        }
    }

    /**
     * Opens the mail link in any app that handles it. True is returned even when starting fails,
     * so the WebView never loads a mailto link itself.
     */
    private fun actionMailToTask(uri: Uri): Boolean {
        try {
            LogTracer.d { "actionMailToTask Start :: uri : $uri" }
            Intent(
                Intent.ACTION_VIEW,
                uri
            ).also {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                PointHomeSDK.appContext.startActivity(it)
            }
        } catch (e: Exception) {
            LogTracer.e { "actionMailToTask Exception :: ${e.message}" }
        }
        return true
    }

    private fun actionMarketTask(url: String): Boolean {
        try {
            LogTracer.d { "actionMarketTask Start :: uri : ${Uri.parse(url)}" }
            val id = Uri.parse(url).getQueryParameter("id")
            val intent = Intent(
                Intent.ACTION_VIEW
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.parse("market://details?id=$id")
            }
            if (intent.resolveActivity(PointHomeSDK.appContext.packageManager) != null) {
                PointHomeSDK.appContext.startActivity(intent)
            } else {
                val shortUrl = Intent(Intent.ACTION_VIEW)
                shortUrl.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                shortUrl.data = Uri.parse("https://play.google.com/store/apps/details?id=$id")
                PointHomeSDK.appContext.startActivity(shortUrl)
            }
        } catch (e: Exception) {
            LogTracer.e { "actionMarketTask Exception :: ${e.message}" }
        }
        return true
    }

    /**
     * ACTION_DIAL only fills the number into the dialer, leaving the user to place the call. As
     * with mail, true is returned even when starting fails.
     */
    private fun actionTelTask(uri: Uri): Boolean {
        try {
            LogTracer.d { "actionTelTask Start :: uri : $uri" }
            Intent(
                Intent.ACTION_DIAL,
                uri
            ).also {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                PointHomeSDK.appContext.startActivity(it)
            }
        } catch (e: Exception) {
            LogTracer.e { "actionTelTask Exception :: ${e.message}" }
        }
        return true
    }
}
