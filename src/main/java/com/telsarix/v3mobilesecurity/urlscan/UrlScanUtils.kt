package com.telsarix.v3mobilesecurity.urlscan

import android.content.Context
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.runBlocking
import scanengine.url.core.callback.ScanCallback
import scanengine.url.core.report.UrlScanner
import java.util.concurrent.Executor

/**
 * The page check of SafeWindowActivity, over the message-check client (UrlScanUtil's ScanClient):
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
        @Volatile
        private var instance: UrlScanUtils? = null

        @JvmStatic
        fun getInstance(context: Context): UrlScanUtils =
            instance ?: synchronized(this) {
                instance ?: UrlScanUtils(context.applicationContext).also { instance = it }
            }
    }
}
