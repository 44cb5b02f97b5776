/*
 * Wraps the engine SDK's lifecycle behind suspend functions: initialize, restore, unload and
 * reload. Concurrent callers of one operation share a single in-flight Deferred. A ReentrantLock
 * guards the three job fields and the initialized flag. Each operation checks state under the
 * lock, then starts a job or joins the running one, releases the lock before awaiting, and
 * afterwards clears its job field only if that field still holds the same job. loadSdkManager
 * falls back from SDKManager.getInstance to initializeSdk and then to restoreSdk. A main-looper
 * handler, handed to the engine config factory, turns app-check messages into a preference write
 * or a call on the registered scan listener.
 */
package com.telsarix.security.antivirus

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.telsarix.enginesdk.EngineConfig
import com.telsarix.enginesdk.ResultCallback
import com.telsarix.enginesdk.SDKManager
import com.telsarix.enginesdk.SDKVerify
import com.telsarix.enginesdk.SdkEnvironment
import com.telsarix.enginesdk.exception.PatchRequiredException
import com.telsarix.enginesdk.rc.AppCheckResult
import com.telsarix.security.antivirus.guardguide.WeakPointScanner
import engine.debug.support.EngineDebugLog
import java.lang.ref.WeakReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class SdkWrapper {
    /**
     * Both lazies are assigned in init; building the engine config reads handler, so it also
     * forces the handler into existence.
     */
    private lateinit var handlerLazy: Lazy<MsdkHandler>
    private lateinit var engineLazy: Lazy<EngineConfig>
    /**
     * Each Deferred is the running job for one operation, read and written under jobLock and reset
     * to null by its own awaiter once it finishes.
     */
    private var initJob: Deferred<Int>? = null
    private var unloadJob: Deferred<Int>? = null
    private var restoreJob: Deferred<Int>? = null
    private var magiskCallback: WeakPointScanner.ScanListener? = null
    /**
     * Becomes true only after a successful initialize job; cleared before re-initializing, after a
     * successful unload, when getInstance throws during unload, and by resetInitialized.
     */
    private var initialized: Boolean = false
    private val jobLock = ReentrantLock()

    private fun log(text: String) {
        AvLogger.logDebug { "SdkWrapper: $text" }
    }

    private val handler: MsdkHandler
        get() = handlerLazy.value

    private val engineConfig: EngineConfig
        get() = engineLazy.value

    fun setIntegrityEnabled(value: Boolean) {
        AvPreferences.putBoolean(appContext, "integrity", value)
    }

    /**
     * These busy checks throw outside the try below, so they reach the caller; getEngineContext
     * catches them and returns null.
     */
    private suspend fun loadSdkManager(): SDKManager? = withContext(Dispatchers.Default) {
        if (unloadJob?.isActive == true) throw IllegalStateException("SDK is in the restoring or unloading process so not able to return AntiVirus")
        if (restoreJob?.isActive == true) throw IllegalStateException("SDK is in the restoring or unloading process so not able to return AntiVirus")
        var manager: SDKManager? = null
        try {
            manager = withContext(Dispatchers.IO) {
                SDKManager.getInstance()
            }
        } catch (e: Exception) {
            // Any other exception from getInstance leaves manager null without attempting
            // initialization.
            if (e is IllegalStateException) {
                // Not loaded yet: initialize, and fall back to a restore when that fails
                manager = withContext(Dispatchers.IO) {
                    log("getSDKManager calling initializeSDK")
                    var result: SDKManager? = null
                    var initOk: Int
                    // Clearing the flag stops initializeSdk from returning 0 early, so a real
                    // initialize job runs.
                    initialized = false
                    initOk = initializeSdk()
                    log("getSDKManager end initializeSDK: $initOk")
                    if (initOk == 0) {
                        log("getSDKManager, initOk success, SDKManager.getInstance()")
                        result = SDKManager.getInstance()
                    } else {
                        log("getSDKManager, initOk failed, restoreWithInitialize()")
                        // restoreSdk re-initializes after a successful restore, so 0 here means
                        // the SDK is ready for getInstance.
                        initOk = restoreSdk()
                        log("getSDKManager, restoreWithInitialize() end: $initOk")
                        if (initOk == 0) {
                            log("getSDKManager, restoreWithInitialize() success, SDKManager.getInstance()")
                            result = SDKManager.getInstance()
                        }
                    }
                    log("getSDKManager, manager is null?: ${result == null}")
                    result
                }
            }
        }
        return@withContext manager
    }

    /**
     * Returns 0 on success and -1 on failure or while an unload runs; a second caller arriving
     * during a running job gets that job's result instead of starting another.
     */
    suspend fun initializeSdk(): Int {
        return withContext(Dispatchers.Default) {
            // The lock is taken by hand because the branches release it at different points, and
            // every branch unlocks before any await so other callers are not blocked.
            jobLock.lock()
            if (unloadJob?.isActive == true) {
                jobLock.unlock()
                -1
            } else if (initialized) {
                jobLock.unlock()
                log("initializeSDK,  isinitialized = true")
                0
            } else if (initJob?.isActive == true) {
                val job = initJob
                jobLock.unlock()
                log("initializeSDK await")
                val ok = job?.await() ?: -1
                log("initializeSDK end await")
                ok
            } else {
                // The job is started with async inside this withContext block, so it is a child of
                // the current call and is cancelled with it.
                initJob = async(Dispatchers.IO) {
                    try {
                        // The helper engine's data directory is passed as the second argument to
                        // SDKManager.initialize; a null helper or null directory falls back to an
                        // empty string.
                        val license = AntiVirusModuleManager.createHelperEngine()?.getDataDirectory(
                            appContext) ?: ""
                        log("initializeSDK start")
                        SDKManager.initialize(appContext, license, engineConfig)
                        if (engineConfig.isDebug) EngineDebugLog.start()

                        0
                    } catch (e: Exception) {
                        log("initializeSDK exception: $e")
                        // The listed exception types are only logged; every exception yields -1,
                        // which sends loadSdkManager on to restoreSdk.
                        if (e is PatchRequiredException
                            || e is InstantiationException || e is SDKVerify.IntegrityException
                        ) {
                            log("inittializeSDK need restore")
                        }
                        -1
                    }
                }
                val job = initJob
                jobLock.unlock()
                val ok = job?.await() ?: -1
                // The identity check stops an awaiter of an older job from clearing a newer job
                // started after it.
                jobLock.withLock {
                    if (ok == 0) {
                        initialized = true
                    }
                    if (initJob === job) initJob = null
                }
                log("initializeSDK end, await end: $ok")
                ok
            }
        }
    }

    /**
     * Uses the same join-or-start pattern; returns -1 while unloading or on an exception,
     * otherwise the restore code, or the initialize result when restore returned 0.
     */
    suspend fun restoreSdk(): Int {
        return withContext(Dispatchers.Default) {
            val ok: Int
            jobLock.lock()
            if (unloadJob?.isActive == true) {
                jobLock.unlock()
                -1
            } else if (restoreJob?.isActive == true) {
                val job = restoreJob
                jobLock.unlock()
                log("restoreSDK restoreJob?.isActive == true, await")
                ok = job?.await() ?: -1
                log("restoreSDK end await: $ok")
                ok
            } else {
                restoreJob = async(Dispatchers.IO) {
                    try {
                        log("restoreSDK start")
                        var res = SDKManager.restore(appContext)
                        log("restoreSDK end: $res")
                        if (res == 0) {
                            log("restoreSDK start initialize")
                            // initializeSdk never checks restoreJob, so this nested call runs
                            // while the restore job is still active, without waiting on itself.
                            initialized = false
                            res = initializeSdk()
                            log("restoreSDK end initialize: $res")
                        }
                        res
                    } catch (e: Exception) {
                        log("restoreSDK Exception: $e")
                        -1
                    }
                }
                val job = restoreJob
                jobLock.unlock()
                ok = job?.await() ?: -1
                jobLock.withLock { if (restoreJob === job) restoreJob = null }
                log("restoreSDK end: $ok")
                ok
            }
        }
    }

    fun registerMagiskCallback(callback: WeakPointScanner.ScanListener?) {
        // The field is assigned on a newly launched coroutine, so the listener takes effect
        // shortly after this call returns, not at once.
        CoroutineScope(Dispatchers.Default).launch { magiskCallback = callback }
    }

    /**
     * Returns -3 when any operation is running, 0 when no SDK instance exists, otherwise the
     * unloadAll result, or -12 if unloadAll throws.
     */
    suspend fun unloadSdk(): Int {
        return withContext(Dispatchers.IO) {
            log("unload start")
            jobLock.lock()
            if (unloadJob?.isActive == true
                || restoreJob?.isActive == true
                || initJob?.isActive == true
            ) {
                jobLock.unlock()
                log("unload busy")
                return@withContext -3
            }
            // getInstance throwing is taken to mean nothing is loaded, so the flag is cleared and
            // the unload reports 0.
            val manager: SDKManager? = try {
                SDKManager.getInstance()
            } catch (e: Exception) {
                initialized = false
                null
            }
            log("unload SDKManager.getInstance() is null?: ${manager == null}")
            if (manager == null) {
                jobLock.unlock()
                return@withContext 0
            }
            unloadJob = async {
                log("unload job start")
                val unloadRes: Int = suspendCancellableCoroutine { cont: CancellableContinuation<Int> ->
                    try {
                        // The callback resumes only if the continuation has not already completed,
                        // because a non-1 return value resumes it directly.
                        val res = manager.unloadAll(object : ResultCallback {
                            override fun onResult(result: Int) {
                                log("unloadAll TaskObserver result: $result")
                                if (!cont.isCompleted) cont.resume(result)
                            }
                        })
                        log("unloadAll call result: $res")
                        // 1 means the result arrives later through the callback
                        if (res != 1) cont.resume(res)
                    } catch (e: Exception) {
                        log("unloadAll Exception: $e")
                        cont.resume(-12)
                    }
                }
                log("unloadAll finally result: $unloadRes")
                // Only a 0 result clears initialized; other codes leave the flag as it was.
                if (unloadRes == 0) initialized = false
                unloadRes
            }
            val job = unloadJob
            jobLock.unlock()
            val value = job?.await() ?: -1
            jobLock.withLock { if (unloadJob === job) unloadJob = null }
            log("unload job res: $value")
            value
        }
    }

    /**
     * Yields null when no manager can be obtained or when anything throws, including the busy
     * IllegalStateException from loadSdkManager.
     */
    suspend fun getEngineContext(engineId: Int): SdkEnvironment? {
        return withContext(Dispatchers.IO) {
            var engineContext: SdkEnvironment? = null
            try {
                log("getEngine 1")
                val manager = loadSdkManager()
                if (manager != null) {
                    log("getEngine 2 getSDKManager not null")
                    engineContext = manager.getEngineContext(engineId)
                }
                log("getEngine 3 engineContext is null?: ${engineContext == null}")
            } catch (e: Exception) {
                log("getEngine 4 Exception: $e")
            }
            engineContext
        }
    }

    /**
     * Initialization runs only after an unload that returned 0; a busy -3 or an unload error code
     * is returned unchanged.
     */
    suspend fun reloadSdk(): Int {
        return withContext(Dispatchers.IO) {
            log("reload start")
            var ok = unloadSdk()
            if (ok == 0) ok = initializeSdk()
            log("reload end")
            ok
        }
    }

    /**
     * Written without jobLock; the next initializeSdk starts a fresh job instead of returning 0
     * early.
     */
    fun resetInitialized() {
        initialized = false
    }

    /**
     * Holds the wrapper weakly, so a message that arrives after the wrapper is gone is dropped or
     * skipped.
     */
    private class MsdkHandler(sdkWrapper: SdkWrapper) : Handler(Looper.getMainLooper()) {
        private val weakSdkWrapper = WeakReference(
            sdkWrapper
        )

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                // Messages whose obj is not an AppCheckResult are ignored.
                val appCheckResult = msg.obj as? AppCheckResult ?: return
                AvLogger.logDebug { "MSDKHandler, what: ${msg.what}" }
                when (msg.what) {
                    2002 -> {
                        val result = appCheckResult.code
                        AvLogger.logDebug { "MSDKHandler, AppCheck.Type.CHECK_APP_STATE, appCheckResult: $result" }
                        AvLogger.logDebug { "MSDKHandler, check, weakSdkWrapper.get() is null? : ${weakSdkWrapper.get() == null}" }
                        val sdkWrapper = weakSdkWrapper.get() ?: return
                        // Code 1 stores false under the integrity key and any other code stores
                        // true; for example, code 1 writes false.
                        sdkWrapper.setIntegrityEnabled(result != 1)
                    }

                    2004 -> {
                        val result = appCheckResult.code
                        AvLogger.logDebug { "MSDKHandler, AppCheck.Type.CHECK_ROOTING, appCheckResult: $result" }
                        AvLogger.logDebug { "MSDKHandler, check, weakSdkWrapper.get() is null? : ${weakSdkWrapper.get() == null}" }
                        AvLogger.logDebug { "MSDKHandler, check, weakSdkWrapper.get()?.magiskCallback is null? : ${(weakSdkWrapper.get()?.magiskCallback) == null}" }
                        val sdkWrapper = weakSdkWrapper.get()
                        // rootResult is 1 only for code 1 and 0 otherwise; for example, code 3
                        // calls onResult(3, 0).
                        val rootResult = if (result == 1) 1 else 0
                        sdkWrapper?.magiskCallback?.onResult(result, rootResult)
                        return
                    }
                }
            } catch (e: Exception) {
                AvLogger.logDebug { "MSDKHandler, Exception: $e" }
                // Any exception while handling a message reports (-1, 0) to the listener, if one
                // is registered.
                val sdkWrapper = weakSdkWrapper.get()
                sdkWrapper?.magiskCallback?.onResult(-1, 0)
            }
        }
    }

    companion object {
        @Volatile
        private var instance: SdkWrapper? = null

        private lateinit var appContext: Context

        @JvmStatic
        fun getInstance(context: Context): SdkWrapper = obtain(context)

        @JvmStatic
        fun obtain(context: Context): SdkWrapper {
            // Double-checked locking on the volatile instance; appContext is set only when the
            // first instance is created, and contexts passed in later calls are ignored.
            return instance ?: synchronized(this) {
                instance ?: SdkWrapper().also {
                    appContext = context.applicationContext
                    instance = it
                }
            }
        }
    }

    init {
        // Both values are deferred until first use.
        handlerLazy = lazy {
            MsdkHandler(
                this
            )
        }
        engineLazy = lazy {
            // The handler is passed into the engine callback factory, so reading engineConfig also
            // creates the handler.
            AvEngineFactory().createEngineCallback(handler)
        }
    }
}
