/*
 * Tracks each page load of a WebView: onPageStarted clears an error flag, the two onReceivedError
 * callbacks set it only for failures on telsarix hosts, and onPageFinished reads it to show either
 * the WebView or the view stored in its tag. Every link tap is consumed. The promotion scheme
 * opens an event dialog, safe-message and telsarix URLs load in place, and anything else is handed
 * to another app. Callers can also read or set the flag between callbacks.
 */
package com.telsarix.v3mobilesecurity.notice

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventDialog
import com.telsarix.v3mobilesecurity.ahnlabshop.TelsarixShopEventMgr
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps navigation inside the notice WebView and swaps in the tag view when an telsarix page fails.
 */
open class NoticeWebViewClient(
    private val mPageLoadListener: PageLoadListener,
    private val safeMessageAddress: String,
) : WebViewClientCompat() {
    interface PageLoadListener {
        fun onPageStarted(url: String?)
        fun onPageFinished(url: String?)
    }

    /**
     * Shared by the callbacks. It only means something from onPageStarted to onPageFinished of the
     * same load, because each start clears it.
     */
    private var errorOccurred: Boolean = false

    private fun isTelsarixUri(uri: Uri?): Boolean {
        val host = uri?.host ?: return false
        // The dot prefix matches only subdomains. A host like xahnlab.com is not treated as
        // telsarix.
        return host == "telsarix.com" || host.endsWith(".telsarix.com")
    }

    private fun isTelsarixUrl(url: String?): Boolean {
        url ?: return false

        val uri = Uri.parse(url)
        return isTelsarixUri(uri)
    }

    private fun buildPageFinishedLog(url: String) = "NoticeWebViewClient, onPageFinished: $url"

    private fun buildPageStartedLog(url: String) = "NoticeWebViewClient, onPageStarted: $url"

    private fun buildReceivedErrorLog(url: String?) = "NoticeWebViewClient, onReceivedError: $url"

    private fun buildReceivedErrorUriLog(uri: Uri) = "NoticeWebViewClient, onReceivedError, uri: $uri"

    private fun buildReceivedErrorViewLog(view: WebView) = "NoticeWebViewClient, onReceivedError, view.url: ${view.url}"

    private fun buildOverrideUrlLog(url: String) = "NoticeWebViewClient, shouldOverrideUrlLoading: $url"

    fun resetErrorOccurred() {
        errorOccurred = false
    }

    fun isErrorOccurred() = errorOccurred

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        VmdLogger.d { buildPageFinishedLog(url) }

        mPageLoadListener.onPageFinished(url)

        // Decided once per finished load. For example, if a telsarix main page failed, the flag is
        // still true, so the WebView is hidden and its tag view is shown.
        if (!errorOccurred) {
            toggleViews(view, true)
        } else {
            toggleViews(view, false)
        }
    }

    override fun onPageStarted(
        view: WebView,
        url: String,
        favicon: Bitmap?,
    ) {
        super.onPageStarted(view, url, favicon)
        VmdLogger.d { buildPageStartedLog(url) }

        mPageLoadListener.onPageStarted(url)
        errorOccurred = false
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        VmdLogger.d { buildReceivedErrorLog(failingUrl) }

        // This older callback counts an error when failingUrl is null or on an telsarix host. Errors
        // for other hosts are ignored.
        if (failingUrl != null && !isTelsarixUrl(failingUrl)) {
            return
        }
        errorOccurred = true
    }

    private fun showEventDialog(context: Context) {
        // Event data loads off the main thread. The dialog is built on Main after a 100 ms pause,
        // and only when the first value of the pair reports the image ready. Any exception from
        // creating or showing it is dropped.
        CoroutineScope(Dispatchers.Default).launch {
            val pair = TelsarixShopEventMgr().loadEventData(context)

            val eventUrl = pair.second
            // url이 HTTPS로 시작한 경우에만 이벤트 다이얼로그를 출력하도록 한다.
            if (eventUrl != null && URLUtil.isHttpsUrl(eventUrl)) {
                delay(100)
                withContext(Dispatchers.Main) {
                    try {
                        val isEventImageReady = pair.first
                        if (isEventImageReady) {
                            TelsarixShopEventDialog(context, eventUrl).show()
                        }
                    } catch (ignore: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Setting this to true before onPageFinished makes that load end on the tag view, even if no
     * error callback fired.
     */
    fun setErrorOccurred(isErrorOccured: Boolean) {
        errorOccurred = isErrorOccured
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        VmdLogger.d { buildOverrideUrlLog(url) }

        when (url) {
            "vms://promotion_event" -> {
                val context = view.context
                showEventDialog(context)

                return true
            }
            else -> {
                // URLs starting with safeMessageAddress, or on telsarix hosts, stay in this WebView.
                // Every other URL goes to an external app, and the method always returns true.
                if (url.startsWith(safeMessageAddress) || isTelsarixUri(request.url)) {
                    view.loadUrl(url)

                    return true
                }

                // The intent has the browsable category and no component, so only activities that
                // declare that category can receive it. If none starts, the exception is swallowed
                // and the tap still counts as handled.
                request.url?.let {
                    val intent =
                        Intent(Intent.ACTION_VIEW, it).apply {
                            addCategory(Intent.CATEGORY_BROWSABLE)
                            component = null
                        }

                    try {
                        view.context.startActivity(intent)
                    } catch (ignore: Exception) {
                    }
                }

                return true
            }
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
        super.onReceivedError(view, request, error)
        val uri = request.url
        VmdLogger.d { buildReceivedErrorUriLog(uri) }
        VmdLogger.d { buildReceivedErrorViewLog(view) }

        // Only errors of the page currently shown in the view count
        val viewUrl = view.url ?: return
        // A failing sub-resource, such as an image whose URL differs from view.url, returns here
        // and leaves the flag unchanged.
        if (viewUrl != uri.toString()) return

        if (!isTelsarixUri(uri)) {
            return
        }
        errorOccurred = true
    }

    private fun toggleViews(view: WebView, showView: Boolean) {
        // The tag must be a View or null. When it is null there is nothing to swap, so both
        // visibilities stay as they are.
        val tagView = view.tag as View? ?: return

        if (showView) {
            view.visibility = View.VISIBLE
            tagView.visibility = View.INVISIBLE
        } else {
            view.visibility = View.INVISIBLE
            tagView.visibility = View.VISIBLE
        }
    }
}
