/*
 * Holds the process-wide ad SDK state and drives startup and initialization. setup records the
 * event hub and initializer listener, opens the preferences, runs ensureStarted and, if
 * auto-initialization is on, initialize. initialize holds the object's lock and uses the started,
 * initializing and initialized flags to either queue the listener, answer it at once, or call
 * startInitialization. startInitialization reads the cached init response in the background,
 * requests it from the server when none is usable, and applies it through handleInitResponse. The
 * completion callback then updates the flags, notifies the queued listeners once and initializes
 * the providers.
 */
package com.naver.gfpsdk.internal

import ad.omid.ProviderStore
import ad.omid.SdkSettings
import ad.omid.WebViewBridgeInstaller
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import ads.services.NaverAdsLogger
import ads.services.NeloReportOptions
import ads.services.SdkInitializer
import androidx.annotation.GuardedBy
import androidx.annotation.RestrictTo
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import app.analytics.AnalyticsEvent
import app.analytics.EventHub
import com.naver.ads.deferred.DeferredExecutors
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.deferred.addCompleteCallback
import com.naver.ads.network.RequestException
import com.naver.ads.util.PropertyDelegate
import com.naver.gfpsdk.GfpSdk
import ads.targeting.MediationConfig as SdkProperties
import ads.targeting.AdRequestInfo as UserProperties
import ads.lifecycle.LifecycleEvent
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object InternalGfpSdk {

    private val LOG_TAG = InternalGfpSdk::class.java.simpleName

    /**
     * Cache key for the init response JSON: startInitialization reads it, cacheInitResponse writes
     * it and clearInitResponseCache removes it.
     */
    const val INIT_RESPONSE_KEY = "gfp_init_response"

    const val PHASE_KEY = "gfpPhase"

    const val NAC_PREFERENCES_NAME = "com.naver.gfpsdk.nac"

    const val AVAILABLE_PROVIDERS_KEY = "availableProviders"

    /**
     * Becomes true only on the last line of ensureStarted, after the publisher check passes, so a
     * failed check leaves it false and the next call tries again.
     */
    @GuardedBy("this")
    @JvmStatic
    @get:JvmName("isStarted")
    var started = false
        @VisibleForTesting set

    /**
     * Assigned in setup, and handleInitResponse writes to it, so setup has to run before a
     * successful response is handled.
     */
    @VisibleForTesting
    lateinit var nacPreferences: SharedPreferences

    /**
     * Timestamp of the last applied response, 0 until one succeeds; refreshSdkConfig compares
     * incoming config timestamps against it.
     */
    @VisibleForTesting
    var lastTimestamp: Long = 0

    private var userId: String? = null

    @JvmStatic
    fun setup(
        context: Context,
        userId: String,
        eventHub: EventHub,
        initializerListener: SdkInitializer.InitializerListener
    ) {
        // The event hub is stored before ensureStarted, so the startup event logged there reaches
        // it.
        this.userId = userId
        this.eventHub = eventHub
        this.initializerListener = initializerListener

        initializerListener.onIgnoreFragmentLifecycleStates(
            setOf(
                LifecycleEvent.ATTACHED,
                LifecycleEvent.SAVE_INSTANCE_STATE,
                LifecycleEvent.VIEW_CREATED,
                LifecycleEvent.STARTED,
                LifecycleEvent.RESUMED,
                LifecycleEvent.PAUSED,
                LifecycleEvent.STOPPED,
                LifecycleEvent.VIEW_DESTROYED,
                LifecycleEvent.DETACHED,
            )
        )
        nacPreferences = context.getSharedPreferences(NAC_PREFERENCES_NAME, Context.MODE_PRIVATE)

        // Start and auto-initialization run under the same lock as initialize, so concurrent calls
        // cannot interleave; the lock is reentrant, so initialize can take it again.
        synchronized(this) {
            ensureStarted(context)

            if (SdkSettings.autoInitialize.value) {
                // applicationContext is set by ensureStarted just above; if the publisher check
                // fails, ensureStarted throws and this line is not reached.
                initialize(applicationContext)
            }
        }
    }

    @JvmStatic
    @MainThread
    fun registerWebView(webView: View) {
        WebViewBridgeInstaller.attachJavascriptBridge(webView)
    }

    /**
     * Only drops the cached response, which makes the next startInitialization go to the network.
     * With lastTimestamp 100, a config of 200 clears the cache and a config of 100 keeps it; null
     * or a value of 0 or below always clears it.
     */
    @JvmStatic
    internal fun refreshSdkConfig(sdkConfig: SdkConfig?) {
        when {
            sdkConfig == null -> {
                clearInitResponseCache()
            }
            sdkConfig.sdkInitLastUpdateMillis <= 0 -> {
                clearInitResponseCache()
            }
            lastTimestamp != sdkConfig.sdkInitLastUpdateMillis -> {
                // Remove cached InitializationResponse if we see a new one
                clearInitResponseCache()
            }
        }
    }

    lateinit var applicationContext: Context

    /**
     * Returns null before ensureStarted instead of throwing the lateinit exception.
     */
    val applicationContextOrNull: Context?
        get() = if (::applicationContext.isInitialized) applicationContext else null

    /**
     * Null until setup, so logEvent drops events sent before then.
     */
    private var eventHub: EventHub? = null

    @JvmStatic
    @JvmOverloads
    fun logEvent(category: String, data: Map<String, Any?>, message: String = "") {
        eventHub?.sendEvent(AnalyticsEvent("gfp", category, data, message))
    }

    /**
     * Built once in ensureStarted when reporting is enabled, and cleared when a response turns
     * crash reports off.
     */
    @VisibleForTesting
    var neloReportOptions: NeloReportOptions? = null
        private set

    @GuardedBy("this")
    @VisibleForTesting
    @JvmStatic
    fun startInitialization(context: Context) {
        val publisherCd = SdkSettings.publisherCd.value
        // An empty service code is logged as null.
        val serviceCd = SdkSettings.serviceCd.value.takeIf { it.isNotEmpty() }
        logEvent("sdk.initialize", mapOf("publisherCd" to publisherCd, "serviceCd" to serviceCd))

        DeferredUtils.callInBackground {
            // A missing or unparsable cache entry leaves no usable result, so the continuation
            // falls through to the network request.
            InitializationResponse.parse(KeyValueCache.getString(INIT_RESPONSE_KEY)?.let(::JSONObject))
        }.continueWith({ deferred ->
            // Prefer the cached response; otherwise request it from the initialization API.
            val cachedInitResponse = deferred.takeIf { it.isSuccessful }?.result
            val initResult = if (null != cachedInitResponse) {
                // false marks a cached response, so it is not written back to the cache.
                handleInitResponse(cachedInitResponse, false)
            } else {
                // Network and parse errors become a failed result: RequestException reports its
                // error code, other errors report their message, and the fixed text is used when
                // that message is null.
                runCatching {
                    handleInitResponse(InitializationResponseRequest(InitializationRequest.Factory(), null, emptyMap()).execute().body, true)
                }.getOrElse {
                    failedInitResult(
                        when (it) {
                            is RequestException -> "Server returned an error. [${it.errorCode}]"
                            else -> it.message
                        } ?: "Failed to initialization."
                    )
                }
            }
            initResult
        }, DeferredExecutors.poolExecutor).addCompleteCallback({
            // If the continuation itself threw, for example a JSONException from a cached
            // response, this still yields a failed result, so the listeners are always called.
            val result = runCatching { it.result }.getOrNull()
                ?: failedInitResult("Failed to initialization.")
            // Listeners fire once: they are taken and cleared together with the flag update, and
            // later initialize calls take the initialized branch instead.
            val listeners = synchronized(InternalGfpSdk) {
                // Only a success sets initialized, so after a failure the next initialize call
                // starts the process again.
                initialized = result.isSuccess
                initializing = false
                initializationListeners.toList().also { initializationListeners.clear() }
            }

            listeners.forEach { listener ->
                listener.onInitializationComplete(result)
            }

            // Runs after the listeners have been notified, whether initialization succeeded or
            // failed.
            AdProviderRegistry.initializeProviders(context)
        })
    }

    val providerStore = ProviderStore()

    @JvmStatic
    fun isInitializedSynchronized(): Boolean = synchronized(this) { initialized }

    class InternalInitResult(
        private val success: Boolean,
        override val message: String
    ) : GfpSdk.InitializationResult {
        override val isSuccess: Boolean get() = success
    }

    @JvmStatic
    @VisibleForTesting
    fun clearInitResponseCache() {
        NaverAdsLogger.verbose(LOG_TAG, "Remove cached init response.")
        // The removal runs in the background and is not awaited by the caller.
        DeferredUtils.callInBackground { KeyValueCache.remove(INIT_RESPONSE_KEY) }
    }

    @Throws(JSONException::class)
    private fun handleInitResponse(initResponse: InitializationResponse, isApiResult: Boolean): InternalInitResult {
        // An error in the response wins: with message "Bad code" and code E1 the result reads "Bad
        // code. [E1]", and nothing is applied.
        val initResult = when {
            initResponse.error != null -> {
                val error = initResponse.error
                failedInitResult(error!!.message + ". [" + error.code + "]")
            }
            else -> {
                lastTimestamp = initResponse.lastTimestamp

                if (isApiResult) {
                    cacheInitResponse(initResponse)
                }

                // Crash reporting stays on when the response has no log config.
                val crashReportEnabled = initResponse.logConfig?.crashReportEnable ?: true
                val nac = initResponse.nac

                // Built only for the log event; if two provider entries share a type, the later
                // one overwrites the earlier.
                val providers = JSONObject()
                for (providerData in initResponse.providers) {
                    providers.put(providerData.type, providerData.initPlaceId)
                }
                logEvent(
                    "sdk.initialize.success",
                    mapOf(
                        "isApiResult" to isApiResult,
                        "providers" to providers,
                        "crashReportEnable" to crashReportEnabled,
                        "lastTimestamp" to initResponse.lastTimestamp,
                        "nac" to nac
                    )
                )
                // Passes the crash-report flag to the initializer listener as a Bundle extra.
                initializerListener?.onExtras(Bundle().apply {
                    putBoolean("com.naver.gfpsdk.CRASH_DETECTOR_ENABLED", crashReportEnabled)
                })
                if (crashReportEnabled.not()) {
                    neloReportOptions = null
                }

                // apply() writes the value asynchronously.
                nacPreferences.edit()
                    .putString("nac", nac)
                    .apply()

                // Provider types named in the response are disabled first, and then the provider
                // data is stored.
                AdProviderRegistry.disableProviders(initResponse.getProviderTypes())
                AdProviderRegistry.setProviderData(initResponse.providers)

                InternalInitResult(true, "GFP SDK is initialized.")
            }
        }
        return initResult
    }

    private fun failedInitResult(message: String): InternalInitResult {
        // Every failure is logged as an event before the result is returned.
        logEvent("sdk.initialize.failure", mapOf("message" to message))
        return InternalInitResult(false, message)
    }

    @JvmStatic
    fun initialize(context: Context, listener: GfpSdk.InitializationListener? = null) {
        synchronized(this) {
            if (started.not()) {
                NaverAdsLogger.info(LOG_TAG, "InternalGfpSdk is not started.")
                ensureStarted(context)
            }
            when {
                initializing == true -> {
                    if (listener != null) {
                        initializationListeners.add(listener)
                    }
                }
                initialized == true -> {
                    listener?.onInitializationComplete(InternalInitResult(true, "GFP SDK is initialized."))
                }
                else -> {
                    initializing = true
                    if (listener != null) {
                        initializationListeners.add(listener)
                    }
                    startInitialization(context)
                }
            }
        }
    }

    /**
     * Starts the SDK once: keeps the application context, prepares crash report options
     * and checks that a publisher code is configured.
     */
    @JvmStatic
    @GuardedBy("this")
    @VisibleForTesting
    fun ensureStarted(context: Context) {
        if (started.not()) {
            logEvent("sdk.startup", mapOf("userId" to userId))
            // Falls back to the given context when it has no application context.
            this.applicationContext = context.applicationContext ?: context

            // Builds a JSON-like text mapping each provider type name to its SDK version, with "-"
            // when the version is null, for example {"A": "1.2", "B": "-"}.
            val availableProviders = AdProviderRegistry.PROVIDER_CONFIGURATIONS.joinToString(
                prefix = "{",
                postfix = "}",
                separator = ", ",
            ) { providerConfiguration ->
                @Suppress("RedundantLambdaArrow")
                """"${providerConfiguration.getProviderType().name}": "${providerConfiguration.getSdkVersion().let { it ?: "-" }}""""
            }

            if (SdkSettings.neloReportEnabled.value) {
                neloReportOptions = NeloReportOptions(
                    neloTextToken = SdkSettings.neloProjectId.value,
                    projectVersion = sdkProperties.sdkVersion,
                    basePackages = setOf("com.naver.gfpsdk.", "com.iab.omid.library.navercorp."),
                    extras = mapOf(
                        PHASE_KEY to sdkProperties.name,
                        AVAILABLE_PROVIDERS_KEY to availableProviders
                    )
                )
            }

            // Throws IllegalStateException before started is set, so nothing is marked as started.
            check(SdkSettings.publisherCd.value.isNotBlank()) {
                "com.naver.gfpsdk.PUBLISHER_CD metadata must have a string value."
            }
            started = true
        }
    }

    private var initializerListener: SdkInitializer.InitializerListener? = null

    @JvmStatic
    @VisibleForTesting
    fun cacheInitResponse(initResponse: InitializationResponse) {
        NaverAdsLogger.verbose(LOG_TAG, "Cache init response.")
        DeferredUtils.callInBackground {
            // putString returning false is only logged, so initialization still counts as
            // successful.
            if (KeyValueCache.putString(INIT_RESPONSE_KEY, initResponse.toJsonString()).not()) {
                NaverAdsLogger.warn(LOG_TAG, "Error while caching initialization response.")
            }
        }
    }

    /**
     * Holds listeners until the current run completes; the completion callback copies and clears
     * it under the lock.
     */
    @GuardedBy("this")
    @VisibleForTesting
    val initializationListeners = CopyOnWriteArrayList<GfpSdk.InitializationListener>()

    @GuardedBy("this")
    @VisibleForTesting
    var initializing = false

    @GuardedBy("this")
    @VisibleForTesting
    var initialized = false

    /**
     * Both properties get their defaults through PropertyDelegate.
     */
    var userProperties: UserProperties by PropertyDelegate(AdRequestParameters.create())

    var sdkProperties: SdkProperties by PropertyDelegate(SdkConfigImpl.createDefault())
}
