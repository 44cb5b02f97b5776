/*
 * Reports log, crash and error events and resends events cached on disk from earlier sessions.
 * init runs once: it starts the resend, then registers the HubComponents and attaches each of them
 * to the shared BreadcrumbHub. Each report builds one NeloEvent per report option and posts it in
 * the background when the network is not offline. Cached files are deleted only after a successful
 * HTTP response. reportCrash blocks for up to TIMEOUT_MILLIS until its sends finish.
 */
package ads.internal.support

import android.app.Application
import android.content.Context
import ads.network.NetworkType
import errors.ErrorCategory
import ads.services.NaverAdsLogger
import app.analytics.EventHub
import app.analytics.HubComponent
import com.naver.ads.deferred.DeferredExecutors
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.deferred.Task2
import com.naver.ads.internal.NeloEvent
import com.naver.ads.network.HttpCall
import com.naver.ads.network.HttpResponse
import com.naver.ads.network.NetworkTypeMonitor
import com.naver.ads.util.ClassPresenceChecker
import java.io.Closeable
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal object NeloLogger {

    /**
     * This is the longest time reportCrash waits on its latch before it logs a timeout and
     * returns.
     */
    private const val TIMEOUT_MILLIS = 500L
    /**
     * 604,800 seconds is seven days. The value is passed to CacheFileStore.listRecentFiles as the
     * threshold.
     */
    private const val RETENTION_THRESHOLD_SECONDS = 604_800
    /**
     * The FragmentComponent is registered only when this class is on the classpath.
     */
    private const val FRAGMENT_LIFECYCLE_CALLBACK_CLASS_NAME =
        "androidx.fragment.app.FragmentManager\$FragmentLifecycleCallbacks"

    private val TAG = NeloLogger::class.java.simpleName
    /**
     * Set by the first init call, so later calls do nothing, including concurrent ones.
     */
    private val INITIALIZED = AtomicBoolean(false)
    private val CALLBACK = BreadcrumbHub()
    /**
     * CopyOnWriteArrayList lets the component getters iterate while init is still adding to the
     * list.
     */
    private val COMPONENTS = CopyOnWriteArrayList<HubComponent>()

    /**
     * This and the getters below return null before init, or when that component was not
     * registered.
     */
    @JvmStatic
    val applicationComponent: ApplicationComponent?
        get() = findComponent(ApplicationComponent::class.java)

    @JvmStatic
    val contextComponent: ContextComponent?
        get() = findComponent(ContextComponent::class.java)

    @JvmStatic
    val fragmentComponent: FragmentComponent?
        get() = findComponent(FragmentComponent::class.java)

    @JvmStatic
    val appLifecycleComponent: PrivateDnsMonitor?
        get() = findComponent(PrivateDnsMonitor::class.java)

    @JvmStatic
    val networkComponent: SystemEventReceiver?
        get() = findComponent(SystemEventReceiver::class.java)

    @JvmStatic
    fun getGlobalCallback(): EventHub = CALLBACK

    val callback: BreadcrumbHub
        get() = CALLBACK

    /**
     * Returns the first registered component of the given type. Returns null before init, or when
     * that component was never added; for example, ApplicationComponent is added only for an Application
     * context.
     */
    private fun <T : HubComponent> findComponent(
        componentClass: Class<T>,
    ): T? = COMPONENTS.filterIsInstance(componentClass).getOrNull(0)

    @JvmStatic
    private fun sendRemainingEvents() {
        // When offline, nothing is listed or sent, so the cached files stay on disk for a later
        // attempt. The files are read and grouped off the main thread.
        if (NetworkTypeMonitor.getNetworkType() == NetworkType.NETWORK_TYPE_OFFLINE) return
        // The success listener runs on queuedExecutor. A failure to list the files is only logged.
        DeferredUtils.callInBackground(::listExpiredFiles)
            .addOnSuccessListener(::groupAndSendFiles, DeferredExecutors.queuedExecutor)
            .addOnFailureListener(::onRemainedEventsFailure)
    }

    private fun listExpiredFiles(): Array<File> {
        return CacheFileStore.listRecentFiles(RETENTION_THRESHOLD_SECONDS)
    }

    /**
     * Error files are sorted by name in descending order and only the first three are kept, while
     * every other file is kept. For example, error files a, b, c and d plus a file x send d, c, b
     * and x. File a is not sent or deleted here.
     */
    private fun groupAndSendFiles(files: Array<File>) {
        val errorFiles = ArrayList<File>()
        val defaultFiles = ArrayList<File>()
        files.forEach { file ->
            if (file.name.contains("nelo_error_log_")) {
                errorFiles.add(file)
            } else {
                defaultFiles.add(file)
            }
        }
        val sortedFiles = (errorFiles.sortedByDescending { it.name }.take(3) + defaultFiles)
        // Files are grouped by target URL. Each group is posted once, with its bodies joined as
        // "[body1, body2]", and its file names are passed on so that a successful post deletes
        // them.
        NeloEvent.groupByNeloUrl(sortedFiles).forEach { (neloUrl, fileGroup) ->
            sendLogs(
                neloUrl = neloUrl,
                requestBody = fileGroup.joinToString(
                    prefix = "[",
                    postfix = "]",
                ) { it.requestBody },
                fileNames = fileGroup.map { it.fileName },
            )
        }
    }

    /**
     * The HTTP call runs synchronously, so it is called only from within callInBackground.
     */
    private fun postLog(neloUrl: String, requestBody: String): HttpResponse<String> {
        return HttpCall(NeloRequest.RequestFactory(neloUrl, requestBody)).execute()
    }

    @JvmStatic
    fun init(context: Context) {
        // The cached-file resend starts before any component is registered.
        if (INITIALIZED.compareAndSet(false, true)) {
            sendRemainingEvents()
            // ApplicationComponent and FragmentComponent need an Application. Any other Context
            // registers only the four components below.
            if (context is Application) {
                COMPONENTS.add(ApplicationComponent(context))
                if (ClassPresenceChecker.isClassPresent(FRAGMENT_LIFECYCLE_CALLBACK_CLASS_NAME)) {
                    COMPONENTS.add(FragmentComponent(context))
                }
            }
            COMPONENTS.add(UncaughtExceptionHook())
            COMPONENTS.add(SystemEventReceiver(context))
            COMPONENTS.add(ContextComponent(context))
            COMPONENTS.add(PrivateDnsMonitor(context))
            // Components are attached only after the list is complete, all to the same CALLBACK.
            COMPONENTS.forEach { it.attach(CALLBACK) }
        }
    }

    @JvmStatic
    fun close() {
        // Only components that implement Closeable are closed. COMPONENTS and INITIALIZED stay as
        // they are, so a later init call registers nothing.
        COMPONENTS.filterIsInstance<Closeable>().forEach { it.close() }
    }

    @JvmStatic
    fun reportLog(message: String, data: Map<String, String>) {
        // Each report option creates its own log event. A successful creation is sent at once if
        // the network is online. A failed creation is only logged.
        AdsInitializer.getNeloReportOptions().forEach { option ->
            NeloEvent.createLogEvent(option, message, data)
                .addOnSuccessListener {
                    retryNormalLog("Failed to report the normal log.", it)
                }
                .addOnFailureListener { e ->
                    logNormalLogFailure("Failed to report the normal log.", e)
                }
        }
    }

    private fun retryNormalLog(
        errorMessage: String,
        neloEvent: NeloEvent
    ) {
        // When offline, the event is not sent here. It is only logged as unreachable.
        if (NetworkTypeMonitor.getNetworkType() != NetworkType.NETWORK_TYPE_OFFLINE) {
            sendEvent(neloEvent)
            return
        }
        NaverAdsLogger.error(TAG, "$errorMessage network is unreachable.")
    }

    private fun logNormalLogFailure(errorMessage: String, e: Exception) {
        NaverAdsLogger.error(TAG, "$errorMessage ${e.message}")
    }

    @JvmStatic
    fun reportCrash(throwable: Throwable) {
        // The application component's context is preferred. If it is missing, the context comes
        // from SdkManager, and without either no crash is reported.
        val context = applicationComponent?.context
            ?: SdkManager.getApplicationContext()
        if (context == null) {
            logCrashContextNull("Failed to report the crash log.")
            return
        }

        // Only options whose basePackages match the throwable through StackTraceFilter get a crash
        // event.
        val options = AdsInitializer.getNeloReportOptions()
            .filter { option ->
                StackTraceFilter.throwableMatchesPrefixes(
                    e = throwable,
                    prefixes = option.basePackages,
                )
            }

        // The latch starts at one count per matching option. Each option counts down exactly once:
        // when offline, when event creation fails, or in onEventFilesSent after the post
        // completes. With no matching options the count is zero and await returns at once.
        val latch = CountDownLatch(options.size)
        options.forEach { option ->
            NeloEvent.createCrashEvent(context, option, throwable)
                .addOnSuccessListener { neloEvent ->
                    retryCrashEvent(
                        latch = latch,
                        errorMessage = "Failed to report the crash log.",
                        neloEvent = neloEvent,
                    )
                }
                .addOnFailureListener { e ->
                    onCrashReportFailure(
                        errorMessage = "Failed to report the crash log.",
                        latch = latch,
                        e = e,
                    )
                }
        }

        try {
            // At most 500 ms is waited. For example, if one of two posts is still pending at that
            // point, the timeout is logged and the crash handling continues.
            val completed = latch.await(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            if (!completed) {
                logCrashTimeoutFailure("Failed to report the crash log.")
            }
        } catch (_: InterruptedException) {
            // Restores the interrupt flag so that callers up the stack can still see the
            // interrupt.
            Thread.currentThread().interrupt()
        }
    }

    private fun retryCrashEvent(
        latch: CountDownLatch,
        errorMessage: String,
        neloEvent: NeloEvent
    ) {
        // When online, the latch is handed to sendEvent and counted down only after the HTTP call
        // completes.
        if (NetworkTypeMonitor.getNetworkType() != NetworkType.NETWORK_TYPE_OFFLINE) {
            sendEvent(neloEvent, latch)
            return
        }
        NaverAdsLogger.error(TAG, "$errorMessage network is unreachable.")
        latch.countDown()
    }

    private fun onCrashReportFailure(
        errorMessage: String,
        latch: CountDownLatch,
        e: Exception,
    ) {
        NaverAdsLogger.error(TAG, "$errorMessage ${e.message}")
        latch.countDown()
    }

    private fun logCrashTimeoutFailure(errorMessage: String) {
        NaverAdsLogger.error(TAG, "$errorMessage timeout.")
    }

    private fun logCrashContextNull(errorMessage: String) {
        NaverAdsLogger.info(TAG, "$errorMessage context is null.")
    }

    @JvmStatic
    fun reportError(
        errorCategory: ErrorCategory,
        throwable: Throwable,
        data: Map<String, String> = emptyMap(),
    ) {
        // The context is only required to be available; the error event itself does not use it.
        val context = applicationComponent?.context
            ?: SdkManager.getApplicationContext()
        if (context == null) {
            logErrorContextNull("Failed to report the error log.")
            return
        }

        // Each report option gets one error event. A successful creation is sent if the network is
        // online, and a failed creation is only logged.
        AdsInitializer.getNeloReportOptions().forEach { option ->
            NeloEvent.createErrorEvent(
                neloReportOptions = option,
                errorCategory = errorCategory,
                throwable = throwable,
                data = data,
            )
                .addOnSuccessListener { neloEvent ->
                    retryErrorEvent(
                        errorMessage = "Failed to report the error log.",
                        neloEvent = neloEvent,
                    )
                }
                .addOnFailureListener { e ->
                    logErrorSendFailure("Failed to report the error log.", e)
                }
        }
    }

    private fun retryErrorEvent(errorMessage: String, neloEvent: NeloEvent) {
        if (NetworkTypeMonitor.getNetworkType() != NetworkType.NETWORK_TYPE_OFFLINE) {
            sendEvent(neloEvent)
            return
        }
        NaverAdsLogger.error(TAG, "$errorMessage network is unreachable.")
    }

    private fun logErrorSendFailure(errorMessage: String, e: Exception) {
        NaverAdsLogger.error(TAG, "$errorMessage ${e.message}")
    }

    private fun logErrorContextNull(errorMessage: String) {
        NaverAdsLogger.info(TAG, "$errorMessage context is null.")
    }

    /**
     * Wraps a single event as a one-file send, so a successful post deletes that event's cached
     * file. The optional latch is counted down when the send completes.
     */
    fun sendEvent(
        neloEvent: NeloEvent,
        latch: CountDownLatch? = null
    ) {
        sendLogs(
            neloUrl = neloEvent.neloUrl,
            requestBody = neloEvent.requestBody,
            fileNames = listOf(neloEvent.fileName),
            latch = latch,
        )
    }

    private fun sendLogs(
        neloUrl: String,
        requestBody: String,
        fileNames: List<String>,
        latch: CountDownLatch? = null,
    ) {
        // The completion listener runs on success and on failure alike, so onEventFilesSent always
        // sees the outcome.
        DeferredUtils.callInBackground { postLog(neloUrl, requestBody) }
            .addOnCompleteListener { onEventFilesSent(fileNames, latch, it) }
    }

    private fun onEventFilesSent(
        fileNames: List<String>,
        latch: CountDownLatch?,
        it: Task2<HttpResponse<String>>,
    ) {
        // The post counts as sent only when the task succeeded and the raw response also reports
        // success. In any other case the files stay on disk for the resend at the next init.
        if (it.isSuccessful &&
            it.result?.rawResponse?.isSuccessful() == true
        ) {
            fileNames.forEach { fileName ->
                if (!CacheFileStore.deleteFile(fileName)) {
                    NaverAdsLogger.info(
                        TAG, "Failed to delete the nelo event file. " +
                                "fileName: $fileName"
                    )
                }
            }
        } else {
            NaverAdsLogger.info(TAG, "Failed to report the nelo event.")
        }
        // This count-down happens on every path, so the crash wait ends as soon as all of its
        // sends have completed.
        latch?.countDown()
    }

    private fun onRemainedEventsFailure(e: Exception) {
        NaverAdsLogger.error(
            TAG,
            "Failed to report the remained nelo events. ${e.message}"
        )
    }
}
