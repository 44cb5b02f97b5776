/*
 * Connects a URL detection service to local report lookups and a remote scan. start sets a fresh
 * SupervisorJob and both listeners, then starts protection. Each detected URL is scanned in its
 * own coroutine on Dispatchers.Default: scanUrl checks the local report tables first, falls back
 * to the server, and reports matching results on the main thread, where a result screen opens only
 * when the on/off preference is set. stop cancels that job, so start must run first, since job is
 * only assigned in registerTalvoBexEvent.
 */
package com.telsarix.v3mobilesecurity.urlscan

import android.content.Context
import com.telsarix.mobileurldetection.TalvoBexManager
import com.telsarix.mobileurldetection.vpn.data.model.VpnConfig
import com.telsarix.msgclient.ScanClient
import com.telsarix.msgclient.StatusCodes
import com.telsarix.msgclient.UrlResult
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import app.detect.DetectData
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UrlScanManager2 : CoroutineScope {

    /**
     * Replaced on every start, and a SupervisorJob, so one failing scan does not cancel the other
     * scans under it.
     */
    private lateinit var job: Job
    /**
     * Builders called without a dispatcher would run on Main; onReceived overrides this with
     * Dispatchers.Default.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    fun start(
        context: Context,
        onStarted: (() -> Unit)? = null
    ) {
        // The listeners and the new job are set up before protection is started.
        registerTalvoBexEvent()

        val config = VpnConfig.VpnBuilderFactory(context)
            .newAccessibilityBuilder()
            .build()

        // A null onStarted is replaced by an empty lambda before it is passed on.
        TalvoBexManager.obtain()
            .handleVerifiedUrl(config, onStarted ?: {})
    }

    fun stop(
        context: Context,
        onStopped: (() -> Unit)? = null
    ) {
        // Cancels scans still running from onReceived, so their reportUrl calls may never happen.
        job.cancel()

        TalvoBexManager
            .obtain()
            .stopProtection(context, onStopped ?: {})
    }

    private fun registerTalvoBexEvent() {
        job = SupervisorJob()

        TalvoBexManager.obtain()
            .setDetectionListener { context, data, igoreScan ->
                onReceived(context, data, igoreScan)
            }

        TalvoBexManager.obtain()
            .setEventCallback { context, data, igoreScan ->
                onIgnored(context, data, igoreScan)
            }
    }

    private fun onReceived(context: Context, data: DetectData, igoreScan: Boolean) {
        // One client is built per detection event and shared by every URL scanned for that event.
        val messageClient = UrlScanUtil().buildSafeMessageClient(context)

        for (item in data.urlList) {
            // One coroutine per URL, all running in parallel; an empty urlList launches nothing.
            this.launch(Dispatchers.Default) {
                scanUrl(context, messageClient, item.url)
            }
        }
    }

    private fun onIgnored(context: Context, data: DetectData, igoreScan: Boolean) {
    }

    // Strips a leading "http://" or "https://" and then a leading "www."
    private fun removeUrlPrefix(url: String): String {
        var keyword = url
        if (keyword.startsWith("http://")) {
            keyword = keyword.removePrefix("http://")
        } else if (keyword.startsWith("https://")) {
            keyword = keyword.removePrefix("https://")
        }
        return if (keyword.startsWith("www.")) keyword.removePrefix("www.") else keyword
    }

    // Runs the four report lookups in parallel and returns the highest positive type found, or 0
    private suspend fun queryUrlType(url: String): Int {
        val reportDbHandler = ReportDbHandler()
        var type = 0
        coroutineScope {
            // The async blocks inherit the Main dispatcher of this object's context.
            listOf(
                async {
                    type01(reportDbHandler, url).apply {
                        if (this > 0) {
                            type = if (type < this) this else type
                        }
                    }
                },
                async {
                    type02(reportDbHandler, url).apply {
                        if (this > 0) {
                            type = if (type < this) this else type
                        }
                    }
                },
                async {
                    type03(reportDbHandler, url).apply {
                        if (this > 0) {
                            type = if (type < this) this else type
                        }
                    }
                },
                async {
                    type04(reportDbHandler, url).apply {
                        if (this > 0) {
                            type = if (type < this) this else type
                        }
                    }
                }
            ).awaitAll().forEach { if (it > type) type = it }
        }

        VmdLogger.logger.debug { "WebFilteringSdkController, queryUrlType, URL_SCAN_SDK, xxxx type 06 : $type" }
        return type
    }

    private suspend fun type01(
        reportDbHandler: ReportDbHandler,
        url: String
    ): Int {
        var result = 0
        // Removes the prefix again, although scanUrl already passes a stripped keyword; the other
        // three lookups use the value unchanged.
        val keyword = removeUrlPrefix(url)

        result = reportDbHandler.countLogsByPackage(keyword)
        VmdLogger.logger.debug { "WebFilteringSdkController, queryUrlType, URL_SCAN_SDK, xxxx type 01 : $result" }
        return result
    }

    private suspend fun type02(
        reportDbHandler: ReportDbHandler,
        url: String
    ): Int {
        var result = 0
        result = reportDbHandler.countCallBlocksByNumber(url)
        VmdLogger.logger.debug { "WebFilteringSdkController, queryUrlType, URL_SCAN_SDK, xxxx type 02 : $result" }
        return result
    }

    private suspend fun type03(
        reportDbHandler: ReportDbHandler,
        url: String
    ): Int {
        var result = 0
        result = reportDbHandler.countPrivateFilesByPath(url)
        VmdLogger.logger.debug { "WebFilteringSdkController, queryUrlType, URL_SCAN_SDK, xxxx type 03 : $result" }
        return result
    }

    private suspend fun type04(
        reportDbHandler: ReportDbHandler,
        url: String
    ): Int {
        var result = 0
        result = reportDbHandler.getUrlType(url)
        VmdLogger.logger.debug { "WebFilteringSdkController, queryUrlType, URL_SCAN_SDK, xxxx type 04 : $result" }
        return result
    }

    /**
     * Returns the server's result code, STATUS_ERROR (-1) when the check failed, or 0 when no
     * check was made (a local match, or the server unavailable).
     */
    internal suspend fun scanUrl(
        context: Context,
        messageClient: ScanClient,
        url: String
    ): Int {
        val keyword = removeUrlPrefix(url)
        // Any positive result means the URL is already known locally, so the server is not asked.
        val type = queryUrlType(keyword)
        if (type > 0) {
            // Only 1003 leads to a report, sent with the local code -2712. Other positive types
            // return 0 without reporting.
            if (type == 1003) {
                withContext(Dispatchers.Main) {
                    reportUrl(context, -2712, url)
                }
            }
            return 0
        }

        // With the server unavailable, nothing is checked and nothing is reported.
        if (!UrlScanManager().isServerAvailable) {
            return 0
        }

        val result = UrlScanUtil().checkSafeMessage(context, messageClient, url)
        // The -1 error code is returned to the caller but never reported.
        if (result != -1) {
            withContext(Dispatchers.Main) {
                reportUrl(context, result, url)
            }
        }
        return result
    }

    private fun reportUrl(context: Context, detectCode: Int, url: String) {
        var convertCode = detectCode
        // -2712 is already a report code and is kept as is; server codes are mapped by
        // UrlResult.toReportStatus.
        if (detectCode != -2712) {
            convertCode = UrlResult.toReportStatus(convertCode)
        }

        // The category comes from the raw detectCode, not the converted code.
        val category = StatusCodes.getCategory(detectCode)
        VmdLogger.logger.info {
            "WebFilteringSdkController, queryUrlType, URL_SCAN_SDK\nxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx\n TYPE : $convertCode, \n CATEGORY : $category, \n URL : $url \nxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx"
        }

        // Only -2712, 1 and 3 reach sendDetectResult; any other code is logged only.
        when (convertCode) {
            -2712,
            1,
            3 -> {
                sendDetectResult(context, detectCode, url, convertCode, category)
            }
        }
    }

    private fun sendDetectResult(
        context: Context,
        detectCode: Int,
        url: String,
        convertCode: Int,
        category: Int
    ) {
        // The default is false, so a preference that was never saved suppresses the result screen.
        if (!PreferenceStore.getBoolean(context, UrlScanConstants.URL_SCAN_STATE_ONOFF_KEY, false)) {
            return
        }

        UrlScanResultActivity.launch(
            context,
            detectCode,
            url,
            convertCode,
            category
        )
    }
}
