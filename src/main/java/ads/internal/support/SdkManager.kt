/*
 * Holds process-wide SDK state: the application context, app properties, device properties and an
 * app-set info value that loads asynchronously. initialize runs once and sets up consent flags,
 * metadata, logging and the ads initializer in that order. Each getter returns whatever its field
 * holds, which stays the default until it is loaded.
 */
package ads.internal.support

import android.app.Activity
import android.content.Context
import androidx.annotation.RestrictTo
import com.naver.ads.deferred.Task2
import com.naver.ads.deferred.TaskCompletionSource
import consent.ConsentFlags
import support.AppSetIdFallback
import deviceinfo.AppInfo
import deviceinfo.AppSetIdInfo
import deviceinfo.DeviceInfo
import java.util.concurrent.atomic.AtomicBoolean

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object SdkManager {
    private val initialized = AtomicBoolean(false)
    private lateinit var applicationContext: Context

    private var sdkConfig: AppSetIdInfo = AppSetIdFallback.defaultInfo()
    private var sdkSettings: AppInfo = ApplicationPropertiesImpl()
    private var sdkOptions: DeviceInfo = DevicePropertiesImpl()

    @JvmStatic
    fun initialize(context: Context) {
        // Only the first call goes on; later calls return at once. reset does not clear this flag.
        if (!initialized.compareAndSet(false, true)) return

        applicationContext = context
        sdkSettings = ApplicationPropertiesImpl.fromContext(applicationContext)
        ConsentFlags.init(context)
        loadConfigAsync()
        // Metadata loads before AdsInitializer, which reads NasFlags.userIdFlag.value.
        // NeloLogger.init also runs before its global callback is fetched.
        NasFlags.loadMetadata(context)
        NeloLogger.init(applicationContext)
        AdsInitializer.initialize(applicationContext, userId = NasFlags.userIdFlag.value, eventHub = NeloLogger.getGlobalCallback())
    }

    @JvmStatic
    fun getApplicationContext(): Context? {
        return if (::applicationContext.isInitialized) applicationContext else null
    }

    @JvmStatic
    fun getCurrentActivity(): Activity? {
        return NeloLogger.applicationComponent?.getActivity()
    }

    fun reset() {
        NeloLogger.close()
    }

    fun loadConfigAsync(): Task2<AppSetIdInfo> {
        // Before initialize, returns an already completed task that holds the default info, and
        // sdkConfig stays unchanged.
        return if (initialized.get()) {
            AppSetIdFallback.load(applicationContext).addOnCompleteListener { onConfigLoaded(it) }
        } else {
            TaskCompletionSource<AppSetIdInfo>().apply {
                setResult(AppSetIdFallback.defaultInfo())
            }.getTask()
        }
    }

    private fun onConfigLoaded(it: Task2<AppSetIdInfo>) {
        // A failed task or a null result keeps the previous config.
        if (it.isSuccessful) {
            it.getResult()?.let {
                sdkConfig = it
            }
        }
    }


    fun getSettings(): AppInfo {
        return sdkSettings
    }

    fun getConfig(): AppSetIdInfo {
        return sdkConfig
    }

    fun getOptions(): DeviceInfo {
        return sdkOptions
    }

    fun fetchOptions(): DeviceInfo {
        // Rebuilds the device properties from the context. Before initialize, it returns the
        // cached default instead.
        return getApplicationContext()?.let {
            sdkOptions = DevicePropertiesImpl.create(it)
            sdkOptions
        } ?: sdkOptions
    }

    fun getIdentifier(): String {
        // Throws if called before initialize, because applicationContext is lateinit.
        return AdsInitializer.getUserAgent(applicationContext)
    }
}
