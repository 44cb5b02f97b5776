/*
 * Sets up the application process: it registers notification channels, starts the antivirus
 * engine, database, remote config, analytics and scheduled scans, configures malware reporting and
 * the ad and point SDKs, then holds shared state for the rest of the app. The companion object
 * keeps the single application instance and a lazily created database, which initDatabase prepares
 * on an IO coroutine that startServices does not wait for. A keyword trie built from
 * notification-block data is kept in memory and mirrored to a private file, so lookupPrivacy can
 * reload it after a restart. A session id, an id counter and a text buffer keyed by sequence
 * number can be updated from any thread.
 */
package com.telsarix.v3mobilesecurity.main

import android.app.Application
import android.content.Context
import androidx.annotation.RequiresApi
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.AntivirusConfig
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.challenge.SecurityChallengeType
import com.telsarix.v3mobilesecurity.bigbrother.InsightReport
import com.telsarix.v3mobilesecurity.bigbrother.MalwareReporter2
import com.telsarix.v3mobilesecurity.bigbrother.ScanOptions
import com.telsarix.v3mobilesecurity.database.DatabaseBackup
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.database.SodaDatabase
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger
import com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration
import com.telsarix.v3mobilesecurity.google.messaging.InAppMessagingController
import com.telsarix.v3mobilesecurity.notimgr.NotificationHelper
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanProcessor
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.telsarix.v3mobilesecurity.widget.WidgetUpdater
import com.telsarix.v3mobilesecurity.worker.WeakScanWorker
import com.zenrovel.pointhome.PointHomeSDK
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.remoteconfig.remoteConfig
import com.hankcs.algorithm.AhoCorasickDoubleArrayTrie
import com.igaworks.ssp.AdPopcornSSP
import com.nasmedia.admixerssp.common.AdMixer
import com.nasmedia.admixerssp.common.AdMixerLog
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.HashMap
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class V3MobileSecurityApp : Application() {

    init {
        // Sets the companion's instance at construction, before onCreate runs, so getApp works as
        // early as possible; startServices assigns it again.
        application = this
    }

    private val inAppMessagingController = InAppMessagingController()
    var lifecycleObserver: LifecycleObserver? = null
    var iFrameListener: PointHomeSDK.IFrameEventListener? = null
    var ready = false
    var restoreDb = false

    /**
     * Holds -1 while no session id is set; setSessionIdOnce only succeeds from that value, and
     * minPositiveValue treats any negative value as unset.
     */
    private val sessionId = AtomicLong(-1L)
    /**
     * Counts addText calls since the last clear, not distinct keys: addText(7, "a") then
     * addText(7, "b") leaves one map entry but a count of 2.
     */
    private val textCounter = AtomicInteger(0)
    private val textMap = ConcurrentHashMap<Long, String>()
    private val privacyTreeFileName = "privacyTree.disk"
    /**
     * Replaced as a whole by rebuildTree rather than changed in place, and holds an empty built
     * trie after a failed load.
     */
    private var privacyTree = AhoCorasickDoubleArrayTrie<String>()
    /**
     * Starts at 1; nextId returns the current value and then increments, so the first call gives
     * 1, and resetIdCounter sets it back to 1.
     */
    private val idCounter = AtomicInteger(1)

    override fun onCreate() {
        super.onCreate()
        // When the antivirus module reports that this is its hunting process, none of the setup
        // below runs in it.
        if (AntiVirusModuleManager.isHuntingProcess()) return

        // Channels are registered before startServices starts the antivirus engine and its update
        // check.
        NotificationHelper().createNotificationChannels(this)
        AntiVirusModuleManager.createNotificationChannel(this)
        startServices()

        val config = InsightReport.InsightReportBuilder()
            .setVersion("2.0")
            .setProductCode(BIG_BROTHER_KEY)
            .setSite("https://report.example/status")
            .build()
        val opt = ScanOptions.Builder()
            .addFlags(1)
            .addFlags(4)
            .setConfig(config)
            .setDisabled(false)
            .build()

        // build() returns a nullable value; the !! makes onCreate throw if the options could not
        // be built.
        MalwareReporter2.create(opt!!)

        WidgetUpdater.updateAll(applicationContext)

        Firebase.crashlytics.setCrashlyticsCollectionEnabled(true)

        initThirdPartySdks()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        VmdLogger.logger.log { "V3MobileSecurityApp, onLowMemory" }
    }

    override fun onTerminate() {
        super.onTerminate()
        VmdLogger.logger.log { "V3MobileSecurityApp, onTerminate" }
        inAppMessagingController.unregisterCallbacks(this)
        dbInstance.close()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        VmdLogger.logger.log { "V3MobileSecurityApp, onTrimMemory, level: $level" }
    }

    private fun saveTree() {
        // An empty trie is never written, so the previous file stays on disk when rebuildTree
        // produces nothing to store.
        if (privacyTree.size() == 0) return

        // Any write or serialization error is swallowed; the in-memory trie stays in use either
        // way.
        try {
            openFileOutput(privacyTreeFileName, Context.MODE_PRIVATE).use {
                ObjectOutputStream(it).use { privacyTree.save(it) }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun startServices() {
        application = this
        AppHelper().markNewInstallOverTarget30(this)
        StartupInitializer().initialize(this)
        // The job is not awaited, so startup continues while the database is prepared; getDatabase
        // is synchronized, so an early caller and this job do not create two instances.
        CoroutineScope(Dispatchers.IO).launch {
            initDatabase(false)
        }

        initRemoteConfig()

        // Firebase In-App Message
        inAppMessagingController.registerCallbacks(this)

        // Antivirus
        AntiVirusModuleManager.setEngineFactory(NotificationConfig())
        AntiVirusModuleManager.startEngine(this)

        // GA enable
        val isEnableGaConfig = PreferenceStore.getBoolean(this, "ga", true)
        AnalyticsLogger.setCollectionEnabled(isEnableGaConfig)

        // Check image module install
        ImageScanProcessor().checkAndInstallModule(this)

        val notificationHelper = NotificationHelper()
        notificationHelper.cancelNotification(this, 0)
        notificationHelper.cancelNotification(this, 4)

        logPushStates()

        // Privacy Tree Load
        loadPrivacyTree()

        // The smart update check runs only once the first scan has been recorded as complete; the
        // preference defaults to false.
        if (PreferenceStore.getBoolean(this, "initscancompleted", false)) {
            AntiVirusModuleManager.checkSmartUpdate(this, 8, UpdateHandler())
        }

        // Scheduling is on by default when "weakSchedule" has never been stored.
        WeakScanWorker.WeakScanScheduler().checkAndSchedule(
            this,
            PreferenceStore.getBoolean(this, "weakSchedule", true)
        )
    }

    private fun initRemoteConfig() {
        // Getting the instance is wrapped so that a failure is reported to Crashlytics and startup
        // goes on without remote config.
        val result = runCatching { Firebase.remoteConfig }
        result.exceptionOrNull()?.let { e -> recordException(e) }
        val firebaseRemoteConfig = result.getOrNull()
        if (firebaseRemoteConfig != null) {
            VmdLogger.logger.log { "FirebaseRemoteConfig initRemoteConfig" }
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            // The returned task is not awaited, so values read right after startup may come from
            // the defaults or the last activated set.
            firebaseRemoteConfig.fetchAndActivate()
        }
    }

    private fun initThirdPartySdks() {
        PointHomeSDK.initializer(
            this,
            getString(R.string.pointhomeAppId),
            getString(R.string.pointhomeClientId)
        )
        PointHomeSDK.setIFrameEventListener(
            object : PointHomeSDK.IFrameEventListener {
                override fun onIFrameEvent(event: String) {
                    // Events go to whatever listener is set at that moment; while iFrameListener
                    // is null they are dropped.
                    iFrameListener?.onIFrameEvent(event)
                }
            }
        )
        PointHomeSDK.setDevelopMode(false)
        PointHomeSDK.setLogTrace(false)

        // AdPop SSP 초기화
        if (!AdPopcornSSP.isInitialized(this)) {
            AdPopcornSSP.init(this)
        }

        // 배포용 apk에는 반드시 False상태 유지!!
        AdPopcornSSP.setLogEnable(false)

        // AdMixerLog 설정
        AdMixerLog.setLogLevel(AdMixerLog.LogLevel.ERROR)

        // AdMixer SSP 초기화
        val testDeviceIds = arrayListOf<String>(
            getString(R.string.admixer_fb_test_device_id)
        )
        val admixerSite = getString(R.string.admixerssp_val)
        AdMixer.getInstance().initialize(
            this,
            admixerSite,
            testDeviceIds
        )
    }

    private fun logPushStates() {
        // Each of the three states is written as the user property "1" when enabled and "0"
        // otherwise.
        if (FcmRegistration.isGcmEnabled(this)) {
            Firebase.analytics.setUserProperty("normal_push_state", "1")
        } else {
            Firebase.analytics.setUserProperty("normal_push_state", "0")
        }

        if (FcmRegistration.isAdvertisementAgreed(this)) {
            Firebase.analytics.setUserProperty("event_push_state", "1")
        } else {
            Firebase.analytics.setUserProperty("event_push_state", "0")
        }

        if (SecurityChallengeType.getDailyPushState(this)) {
            Firebase.analytics.setUserProperty("dailycash_push_state", "1")
        } else {
            Firebase.analytics.setUserProperty("dailycash_push_state", "0")
        }
    }

    /**
     * Supplies the antivirus engine with the activity, receiver, icon, color and title it uses for
     * its notifications; no detail activity is given.
     */
    private class NotificationConfig : AntivirusConfig {
        override fun getMainActivity(): Class<*> = DummyMain::class.java

        override fun getSettingsActivity(): Class<*>? {
            return AntivirusLicenseHandler::class.java
        }

        override fun getScanActivity(): Class<*> {
            return SecurityPatchChecker::class.java
        }

        override fun getReceiverClass(): Class<*> = UpdateHandler::class.java

        override fun getDetailActivity(): Class<*>? = null

        override fun getNotificationColor(): Int? {
            return 50331726
        }

        override fun getIcon(): Int {
            return R.drawable.notification_icon
        }

        override fun getTitleResId(): Int = R.string.notification_title
    }

    private fun recordException(throwable: Throwable) {
        // A failure inside Crashlytics itself is caught and dropped, so reporting never throws to
        // the caller.
        runCatching { Firebase.crashlytics.recordException(throwable) }
    }

    private fun loadPrivacyTree(): Boolean {
        // Returns true only when the file was read and deserialized; a missing file or any read
        // error falls through.
        try {
            openFileInput(privacyTreeFileName).use {
                ObjectInputStream(it).use { privacyTree.load(it) }
            }
            return true
        } catch (ignored: Exception) {
        }
        // An empty trie is built so later calls on it still work; its size stays 0, so
        // lookupPrivacy tries the file again on each call.
        privacyTree.build(TreeMap<String, String>())
        return false
    }

    fun nextId() = idCounter.getAndIncrement()
    @Synchronized
    fun addText(seq: Long, text: String): Int {
        textMap[seq] = text
        return textCounter.incrementAndGet()
    }

    fun rebuildTree() {
        // Nothing changes when the DAO returns null; an empty list yields an empty trie, which
        // replaces the current one but is not saved.
        val texts: List<String> = getDatabase().getSodaDao().getNotificationBlockData() ?: return
        val map = TreeMap<String, String>()
        for (s in texts) {
            // Keys are lowercased in the default locale while values keep the original text, so
            // "Card" and "card" collapse to one key and the later one wins.
            map[s.lowercase(Locale.getDefault())] = s
        }
        val tree = AhoCorasickDoubleArrayTrie<String>()
        tree.build(map)
        // The new trie is fully built before it is swapped in, so lookupPrivacy never sees a
        // half-built one.
        privacyTree = tree
        saveTree()
    }

    /**
     * Lifecycle state of the home screen, null until one has been created.
     */
    private var mainState: Lifecycle.State? = null

    fun getMainState(): Lifecycle.State? = mainState

    fun setMainState(state: Lifecycle.State?) {
        mainState = state
    }

    fun setSessionId(newId: Long) {
        sessionId.set(newId)
    }

    fun getSessionId(): Long = sessionId.get()

    // Keeps the smaller of the stored id and [value]; a negative stored id is replaced by [value]
    @RequiresApi(api = 24)
    fun updateSessionId(value: Long): Long = sessionId.updateAndGet(BoundLongOperator(value))

    /**
     * Stores newId and returns true only when the stored id is -1; any other stored value makes it
     * return false and leaves the id unchanged.
     */
    fun setSessionIdOnce(newId: Long): Boolean = sessionId.compareAndSet(-1L, newId)
    fun resetIdCounter() = idCounter.set(1)
    /**
     * Not synchronized itself; drainTexts calls it while holding the instance lock.
     */
    fun clearTexts() {
        textMap.clear()
        textCounter.set(0)
    }

    /**
     * Returns the first match in text, or null; with an empty trie it first tries the saved file
     * and gives null if that fails or the loaded trie is still empty.
     */
    fun lookupPrivacy(text: String?): AhoCorasickDoubleArrayTrie.Hit<String>? = when {
        text == null -> null
        privacyTree.size() <= 0 && !loadPrivacyTree() -> null
        privacyTree.size() > 0 -> {
            privacyTree.findFirst(text)
        }

        else -> null
    }

    @Synchronized
    fun drainTexts(): HashMap<Long, String> {
        val copy = HashMap<Long, String>()
        textMap.forEach { (k, v) -> copy[k] = v }
        clearTexts()
        return copy
    }

    companion object {
        private const val BIG_BROTHER_KEY = "4e"
        private lateinit var application: V3MobileSecurityApp
        private lateinit var dbInstance: SodaDatabase

        fun getApp(): V3MobileSecurityApp = application

        @JvmStatic
        fun minPositiveValue(value: Long, current: Long): Long =
            if (current >= 0L) Math.min(current, value) else value

        @Synchronized
        fun getDatabase(): SodaDatabase {
            // Created on first use under the companion's lock, so concurrent first calls share one
            // instance.
            if (!this::dbInstance.isInitialized) {
                dbInstance = SodaDatabase.create(application)
            }
            return dbInstance
        }

        /**
         * Returns at once if the database already exists. Without an external backup it creates
         * the database and calls cleanAndCreateReport(false); with a backup and firstCleanReport
         * true it restores, then creates it and calls cleanAndCreateReport(true); with a backup
         * and firstCleanReport false it does nothing, leaving creation to the next getDatabase
         * call.
         */
        suspend fun initDatabase(firstCleanReport: Boolean) {
            if (this::dbInstance.isInitialized) return
            withContext(Dispatchers.IO) {
                val dbBk = DatabaseBackup()

                if (!dbBk.hasExternalBackup(application)) {
                    getDatabase()
                    val reportDb = ReportDbHandler()
                    reportDb.cleanAndCreateReport(false)
                    VmdLogger.logger.log { "V3MobileSecurityApp, initDatabase, cleanAndCreateReport(false) done" }
                } else if (firstCleanReport) {
                    val dbBK = DatabaseBackup()
                    // The restore runs before getDatabase, so the instance is created only after
                    // the backup is back in place.
                    dbBK.restoreFromExternal(application)

                    VmdLogger.logger.log { "V3MobileSecurityApp, initDatabase, restoreDB true" }

                    getDatabase()

                    val reportDb = ReportDbHandler()
                    reportDb.cleanAndCreateReport(true)

                    VmdLogger.logger.log { "V3MobileSecurityApp, initDatabase, cleanAndCreateReport(true) done" }
                }
            }
        }
    }
}
