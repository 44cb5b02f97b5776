package com.telsarix.v3mobilesecurity.urlscan

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.runBlocking
import scanengine.url.core.callback.ScanCallback
import scanengine.url.core.report.UrlScanner
import java.util.concurrent.Executor

/**
 * The old URL scan's browser-state check (getScanState, for USChecker) and the page check of SafeWindowActivity, over the message-check client (UrlScanUtil's ScanClient):
 * the URLs a window opened go to the server in one batch (RT 7), the window's report as a single
 * URL request (RT 3) carrying the URL hash and the redirects and downloads.
 */
class UrlScanUtils private constructor(private val context: Context) {

    /** The check to run on a worker thread; its answer reaches [callback] on the main thread. */
    fun scan(urls: List<String>, callback: ScanCallback): Runnable = Runnable {
        val result = runBlocking { UrlScanUtil().buildSafeMessageClient(context).sendPhoneNumbers(urls) }
        if (result != null) {
            Handler(Looper.getMainLooper()).post { callback.onResult(result) }
        }
    }

    fun sendReport(scanner: UrlScanner, executor: Executor) {
        executor.execute {
            runBlocking {
                UrlScanUtil().buildSafeMessageClient(context)
                    .sendTokenRequest(scanner.getEntranceUrl(), scanner.getUrlHash().ifEmpty { null }, scanner.details())
            }
        }
    }

    companion object {
        /**
         * The state of the "always scan" setting (this app as the default handler of web links):
         * 0 when no default is set, 1 when another app is the default, 2 when this app is.
         */
        @JvmStatic
        fun getScanState(context: Context): Int {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
            val info = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            val pkg = info?.activityInfo?.packageName
            return when (pkg) {
                null, "android" -> 0
                context.packageName -> 2
                else -> 1
            }
        }

        @Volatile
        private var instance: UrlScanUtils? = null

        @JvmStatic
        fun getInstance(context: Context): UrlScanUtils =
            instance ?: synchronized(this) {
                instance ?: UrlScanUtils(context.applicationContext).also { instance = it }
            }
    }
}
