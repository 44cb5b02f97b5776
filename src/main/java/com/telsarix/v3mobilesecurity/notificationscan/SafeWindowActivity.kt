/*
 * Opens a link passed in the launching intent inside an in-app WebView, collects every address the
 * page navigates to, and sends those addresses to a URL scan once loading finishes. onCreate
 * normalizes the link, builds the WebView and seeds both the pending batch and the report scanner.
 * The WebViewClient records each navigation, the WebChromeClient hands the batch to UrlScanUtils
 * through TaskRunner when progress reaches 100, and resultListener shows a warning dialog when
 * anything is flagged. Load errors swap the page for an error panel and set errorShown, which
 * keeps a failed page from being scanned. Leaving through back or the close item returns the
 * message and URL ids and sends the scanner's report.
 */
package com.telsarix.v3mobilesecurity.notificationscan

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.net.http.SslError
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.DownloadListener
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.TaskRunner
import com.telsarix.v3mobilesecurity.soda.R
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtils
import com.google.android.material.button.MaterialButton
import com.telsarix.msgclient.UrlScanResults
import com.telsarix.msgclient.StatusCodes.CodeUtils
import scanengine.url.core.callback.ScanCallback
import scanengine.url.core.report.UrlScanner
import java.util.HashSet

class SafeWindowActivity : AppCompatActivity() {

    /**
     * Set by the main-frame and SSL error callbacks and cleared in onPageStarted; while true,
     * onProgressChanged neither reveals the WebView nor starts a scan.
     */
    private var errorShown = false
    private var urlId = 0L
    private var msgId = 0L
    /**
     * Addresses waiting for the next scan batch; being a set, an address visited twice within one
     * batch is sent once, and it is emptied after each handoff so later navigations form a new
     * batch.
     */
    private val collectedUrls = HashSet<String>()
    /**
     * Stays true until the first page reaches 100 without an error; after that, navigations still
     * go into collectedUrls but are no longer added to the report scanner as redirects.
     */
    private var scanPending = true
    /**
     * Accumulates the entrance URL, its hash, redirects and downloads, and is passed to sendReport
     * in onBackPressed.
     */
    private val scanner = UrlScanner()

    /**
     * Assigned in onCreate before any other use; when the extra is missing, onCreate returns
     * before any line that reads it.
     */
    private lateinit var entranceUrl: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_window)

        // let is inline, so the return in the else branch leaves onCreate itself; a null or empty
        // extra finishes the activity without touching the scanner or the toolbar.
        intent.getStringExtra("entrance_url").let {
            if (it != null && it.isNotEmpty()) {
                val matched = it.startsWith("https") || it.startsWith("http")
                entranceUrl = if (matched) it else "http://$it"
                setupWebView(entranceUrl)
            } else {
                finish()
                return
            }
        }

        // The entrance URL is always the first member of the first scan batch.
        collectedUrls.add(entranceUrl)
        scanner.setEntranceUrl(entranceUrl)
        // A missing hash is passed on as an empty string.
        scanner.setUrlHash(intent.getStringExtra("url_hash").orEmpty())
        // Missing ids default to 0 and are handed back unchanged in onBackPressed.
        urlId = intent.getLongExtra("url_id", 0)
        msgId = intent.getLongExtra("msg_id", 0)

        initToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_safe_window, menu)
        return super.onCreateOptionsMenu(menu)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(entranceUrl: String) {
        // Inside this run block and the client objects below, a bare visibility refers to this
        // WebView, so visibility = View.GONE hides the page itself; the webView label lets nested
        // lambdas pass it on.
        findViewById<WebView>(R.id.window).run webView@{
            webViewClient =
                object : WebViewClient() {
                    // Reloads the address the failed WebView was showing.
                    private fun reloadFromWebView(
                        it: ConstraintLayout,
                        wv1: WebView,
                        failedView: WebView?,
                        v: View,
                    ) {
                        // Makes the passed layout visible before loading; when failedView is null,
                        // an empty string is loaded.
                        it.visibility = View.VISIBLE
                        wv1.loadUrl(failedView?.url ?: "")
                    }

                    override fun onPageStarted(
                        view: WebView?,
                        url: String?,
                        favicon: Bitmap?,
                    ) {
                        super.onPageStarted(view, url, favicon)

                        // Each navigation start shows the spinner, hides the error panel and
                        // clears errorShown, so a retry that succeeds can reach the scan in
                        // onProgressChanged.
                        this@SafeWindowActivity.findViewById<ConstraintLayout>(R.id.progress).visibility = View.VISIBLE
                        this@SafeWindowActivity.findViewById<ConstraintLayout>(R.id.error_layout).visibility = View.GONE
                        errorShown = false
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?,
                    ) {
                        super.onReceivedError(view, request, error)

                        // Failures of images, scripts and other subresources are ignored; a null
                        // request makes the comparison false, so it is handled like a main-frame
                        // failure.
                        if (request?.isForMainFrame == false) {
                            return
                        }

                        // For this error code, a dialog offers to open the entrance URL outside
                        // the WebView; the error panel below is shown in either case.
                        if (error?.errorCode == -10) {
                            showUnknownDialog(this@SafeWindowActivity) {
                                try {
                                    openIntentUrl(this@SafeWindowActivity.entranceUrl)
                                } catch (e: Exception) {
                                    // Leave no log
                                }
                            }
                        }

                        // Keeps onProgressChanged from scanning or revealing the failed page.
                        errorShown = true

                        this@SafeWindowActivity.findViewById<ConstraintLayout>(R.id.progress).visibility = View.GONE
                        visibility = View.GONE

                        this@SafeWindowActivity.findViewById<ConstraintLayout>(R.id.error_layout).run errorLayout@{
                            visibility = View.VISIBLE

                            // When connected, only a generic message is shown and retry is hidden;
                            // when offline, the retry button reloads the address the failed view
                            // was showing.
                            if (DeviceInfo().isNetworkConnected(this@SafeWindowActivity)) {
                                findViewById<TextView>(R.id.text_title).text = getString(R.string.MSG_URL_ERRO_DES01)
                                findViewById<TextView>(R.id.text_retry).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.text_title).text = getString(R.string.MSG_URL_ERRO_DES02)
                                findViewById<TextView>(R.id.text_retry).run {
                                    setOnClickListener {
                                        reloadFromWebView(this@errorLayout, this@webView, view, it)
                                    }
                                }
                            }
                        }
                    }

                    override fun onReceivedSslError(
                        view: WebView?,
                        handler: SslErrorHandler?,
                        error: SslError?,
                    ) {
                        super.onReceivedSslError(view, handler, error)

                        // An SSL failure gets the same panel as an online load error, with no
                        // retry offered.
                        errorShown = true

                        this@SafeWindowActivity.findViewById<ConstraintLayout>(R.id.progress).visibility = View.GONE
                        visibility = View.GONE

                        this@SafeWindowActivity.findViewById<ConstraintLayout>(R.id.error_layout).run {
                            visibility = View.VISIBLE

                            findViewById<TextView>(R.id.text_title).text = getString(R.string.MSG_URL_ERRO_DES01)
                            findViewById<TextView>(R.id.text_retry).visibility = View.GONE
                        }
                    }

                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?,
                    ): Boolean {
                        // Every navigation joins the scan batch, even intent links, but it is
                        // recorded as a redirect only while the first page has not finished
                        // loading.
                        request?.url?.toString()?.let { urlString ->
                            if (scanPending) {
                                scanner.addRedirectUrl(urlString)
                            }

                            collectedUrls.add(urlString)

                            if (urlString.startsWith("intent")) {
                                try {
                                    openIntentUrl(urlString)
                                } catch (e: Exception) {
                                    // Leave no log
                                }
                                return true
                            }
                        }

                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }

            webChromeClient =
                object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView?, newProgress: Int) {
                        super.onProgressChanged(view, newProgress)

                        // Progress can reach 100 more than once; after the first batch is cleared,
                        // a repeat finds collectedUrls empty and starts no scan.
                        if (newProgress == 100 && !errorShown) {
                            scanPending = false

                            this@SafeWindowActivity.findViewById<ConstraintLayout>(R.id.progress).visibility = View.GONE
                            visibility = View.VISIBLE

                            if (collectedUrls.isNotEmpty()) {
                                // toList makes a copy, so clearing the set on the next line does
                                // not empty the list being scanned; results arrive in
                                // resultListener.
                                TaskRunner.getInstance(this@SafeWindowActivity).execute(
                                    UrlScanUtils
                                        .getInstance(applicationContext)
                                        .scan(collectedUrls.toList(), resultListener),
                                )
                                collectedUrls.clear()
                            }
                        }
                    }
                }

            // Any download starts a scan of the entrance URL, and the download's MIME type is
            // recorded against it once the result arrives.
            setDownloadListener(
                DownloadListener { _, _, _, mimeType, _ ->
                    TaskRunner.getInstance(this@SafeWindowActivity).execute(
                        UrlScanUtils.getInstance(this@SafeWindowActivity.applicationContext).scan(
                            listOf(entranceUrl),
                            object : ScanCallback() {
                                override fun onResult(result: UrlScanResults) {
                                    // The download is recorded before the verdict is checked, so
                                    // it reaches the report whether or not anything is flagged.
                                    scanner.addDownload(entranceUrl, mimeType)
                                    if (result.hasFlagged()) {
                                        var resultTitle = this@SafeWindowActivity.resources.getString(R.string.URL_RESULT_TTL01)
                                        var malwareList = ""
                                        var malwareMinValue = -1
                                        var phishingList = ""
                                        var phishingMinValue = -1

                                        // Category 1 detections go to the phishing list and switch
                                        // the title; every other category goes to the malware
                                        // list, and each group keeps the sub-code of its first
                                        // detection once a non-negative one is stored.
                                        result.getDetections().forEach { (key, value) ->
                                            when (CodeUtils.getCategory(value)
                                            ) {
                                                1 -> {
                                                    resultTitle = this@SafeWindowActivity.resources.getString(R.string.QR_URL_TTL01)
                                                    phishingList += "$key\n"

                                                    if (phishingMinValue < 0) {
                                                        phishingMinValue = CodeUtils.getSubCode(value)
                                                    }
                                                }

                                                else -> {
                                                    malwareList += "$key\n"

                                                    if (malwareMinValue < 0) {
                                                        malwareMinValue = CodeUtils.getSubCode(value)
                                                    }
                                                }
                                            }
                                        }

                                        // The phishing sub-code wins when present; for example,
                                        // phishing 3 and malware 7 pass 3, and if neither group
                                        // stored one, -1 is passed.
                                        val appName =
                                            DeviceInfo().getStatusMessage(
                                                this@SafeWindowActivity.applicationContext,
                                                if (phishingMinValue < 0) malwareMinValue
                                                else phishingMinValue,
                                            )

                                        // The scan result can arrive after the activity is gone,
                                        // and a dialog must not be shown on a destroyed activity.
                                        if (isDestroyed) {
                                            return
                                        }

                                        showSafeResultDialog(
                                            this@SafeWindowActivity,
                                            resultTitle,
                                            phishingList + malwareList,
                                            appName,
                                        ) {
                                            // Confirming the warning leaves through onBackPressed,
                                            // so the result ids and report are still sent.
                                            onBackPressed()
                                        }
                                    } else {
                                        if (isDestroyed) {
                                            return
                                        }

                                        // A clean result offers to open the entrance URL outside
                                        // the app; a failure there is swallowed.
                                        showConnectDialog(this@SafeWindowActivity) {
                                            try {
                                                openIntentUrl(entranceUrl)
                                            } catch (e: Exception) {
                                                // Leave no log
                                            }
                                        }
                                    }
                                }
                            },
                        ),
                    )
                },
            )

            // JavaScript and DOM storage are enabled so pages run as they would in a browser.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true

            // When offline at start, nothing is loaded; the error panel appears at once and its
            // retry loads entranceUrl through reloadUrl.
            if (DeviceInfo().isNetworkConnected(this@SafeWindowActivity)) {
                loadUrl(entranceUrl)
            } else {
                this@SafeWindowActivity.findViewById<ConstraintLayout>(R.id.progress).visibility = View.GONE
                visibility = View.GONE

                this@SafeWindowActivity.findViewById<ConstraintLayout>(R.id.error_layout).run {
                    visibility = View.VISIBLE

                    findViewById<TextView>(R.id.text_title).text = getString(R.string.MSG_URL_ERRO_DES02)
                    findViewById<TextView>(R.id.text_retry).setOnClickListener {
                        // this@run is the error layout, which reloadUrl makes visible before
                        // loading again.
                        reloadUrl(this@run, this@webView, entranceUrl, it)
                    }
                }
            }
        }
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Clears the title the action bar would otherwise show.
        supportActionBar?.title = ""
    }

    /**
     * Shows the given layout, then loads url into wv; used by the offline retry that setupWebView
     * installs.
     */
    private fun reloadUrl(
        it: ConstraintLayout,
        wv: WebView,
        url: String,
        v: View,
    ) {
        it.visibility = View.VISIBLE
        wv.loadUrl(url)
    }

    /**
     * Initialized with the activity's other properties, before onCreate runs, so it exists when
     * the first batch finishes. It groups detections like the download callback but records no
     * download and does nothing when nothing is flagged.
     */
    private val resultListener =
        object : ScanCallback() {
            override fun onResult(result: UrlScanResults) {
                if (result.hasFlagged()) {
                    var resultTitle = resources.getString(R.string.URL_RESULT_TTL01)
                    var malwareList = ""
                    var malwareMinValue = -1
                    var phishingList = ""
                    var phishingMinValue = -1

                    result.getDetections().forEach { (url, value) ->
                        when (CodeUtils.getCategory(value)
                        ) {
                            1 -> {
                                resultTitle = resources.getString(R.string.QR_URL_TTL01)
                                phishingList += "$url\n"

                                if (phishingMinValue < 0) {
                                    phishingMinValue = CodeUtils.getSubCode(value)
                                }
                            }

                            else -> {
                                malwareList += "$url\n"

                                if (malwareMinValue < 0) {
                                    malwareMinValue = CodeUtils.getSubCode(value)
                                }
                            }
                        }
                    }

                    val appName =
                        DeviceInfo().getStatusMessage(
                            this@SafeWindowActivity,
                            if (phishingMinValue < 0) malwareMinValue
                            else phishingMinValue,
                        )

                    // Batch scans run through TaskRunner and may finish after the activity is
                    // destroyed.
                    if (isDestroyed) {
                        return
                    }

                    showSafeResultDialog(
                        this@SafeWindowActivity,
                        resultTitle,
                        phishingList + malwareList,
                        appName,
                    ) {
                        // Confirming the warning closes the window through the same path as back.
                        onBackPressed()
                    }
                }
            }
        }

    // Only browsable targets may handle the link; explicit component and selector are dropped.
    private fun openIntentUrl(url: String) {
        // parseUri can throw on a malformed link and startActivity when nothing can handle it;
        // this method does not catch, so callers here wrap it in try/catch.
        val intent =
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                // Assigning flags replaces any flags parsed from the link, leaving only
                // FLAG_ACTIVITY_NEW_TASK.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                component = null
                selector = null
            }

        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Copies the normalized entrance URL, not the address currently shown, and confirms
            // with a toast.
            R.id.action_copy_url -> {
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
                    setPrimaryClip(ClipData.newPlainText("V3 Mobile Security", entranceUrl))
                }
                Toast.makeText(this, getText(R.string.MSG_URL_SFWD_TOAST01), Toast.LENGTH_LONG).show()
            }

            R.id.action_close_window -> {
                // Closing uses the back path so the result and report are sent.
                onBackPressed()
            }
        }

        // The superclass result is returned even for the items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // The caller receives msg_id and url_id with this result code so it can match the closed
        // window to its message and link.
        setResult(
            101023,
            Intent().apply {
                putExtra("msg_id", msgId)
                putExtra("url_id", urlId)
            },
        )

        // The report is sent on every back exit, carrying any redirects and downloads recorded so
        // far.
        UrlScanUtils.getInstance(applicationContext).sendReport(scanner, TaskRunner.getInstance(this).getExecutor())

        super.onBackPressed()
    }

    /**
     * Shows a non-cancelable verdict dialog; only its action button closes it, and that button
     * then runs callback.
     */
    private fun showSafeResultDialog(
        context: Context,
        resultTitle: String,
        resultContent: String,
        appName: String,
        callback: (View) -> Unit,
    ) {
        val dialog = Dialog(context, R.style.SodaDialogStyle)
        val resultView = View.inflate(context, R.layout.activity_us_result, null)
        resultView.clipToOutline = true
        dialog.setContentView(resultView)

        resultView.findViewById<TextView>(R.id.text_title).text = resultTitle
        resultView.findViewById<TextView>(R.id.text_des_result).text = resultContent

        // With no status text only the generic description appears; otherwise the formatted status
        // line comes first and only it is bolded, since the span runs from 0 to the length of
        // resultMsg01.
        if (appName.isEmpty()) {
            resultView.findViewById<TextView>(R.id.text_des).text = context.resources.getString(R.string.QR_URL_DES01)
        } else {
            val resultMsg01 = resources.getString(R.string.URL_RESULT_TXT01, appName)
            val resultMsg = resultMsg01 + "\n" + context.resources.getString(R.string.QR_URL_DES01)
            SpannableString(resultMsg)
                .apply { setSpan(StyleSpan(Typeface.BOLD), 0, resultMsg01.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
                .let { resultView.findViewById<TextView>(R.id.text_des).text = it }
        }

        resultView.findViewById<MaterialButton>(R.id.btn_action).setOnClickListener {
            dialog.dismiss()
            callback.invoke(it)
        }

        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * The connect button dismisses and runs callback; cancel only dismisses, and back cannot close
     * the dialog.
     */
    private fun showUnknownDialog(context: Context, callback: (View) -> Unit) {
        val dialog = Dialog(context, R.style.SodaDialogStyle)
        val dialogView = View.inflate(context, R.layout.layout_unknown_dialog, null)
        dialogView.clipToOutline = true
        // Unlike showConnectDialog, this fills in its own title and description over the shared
        // layout.
        dialogView.findViewById<TextView>(R.id.title_txt).text = getString(R.string.MSG_URL_RESULT_TTL02)
        dialogView.findViewById<TextView>(R.id.desc_txt).text = getString(R.string.MSG_URL_RESULT_TXT03)
        dialog.setContentView(dialogView)

        dialogView.findViewById<MaterialButton>(R.id.btn_connect).setOnClickListener {
            dialog.dismiss()
            callback.invoke(it)
        }

        dialogView.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Uses the same layout and buttons as showUnknownDialog but keeps the texts the layout
     * defines.
     */
    private fun showConnectDialog(context: Context, callback: (View) -> Unit) {
        val dialog = Dialog(context, R.style.SodaDialogStyle)
        val dialogView = View.inflate(context, R.layout.layout_unknown_dialog, null)
        dialogView.clipToOutline = true
        dialog.setContentView(dialogView)

        dialogView.findViewById<MaterialButton>(R.id.btn_connect).setOnClickListener {
            dialog.dismiss()
            callback.invoke(it)
        }

        dialogView.findViewById<MaterialButton>(R.id.btn_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialog.setCancelable(false)
        dialog.show()
    }

    companion object {
        /**
         * Lets code holding an instance open a link the same way; exceptions from openIntentUrl
         * reach the caller.
         */
        fun openIntentUrlFor(activity: SafeWindowActivity, url: String) = activity.openIntentUrl(url)
    }
}
