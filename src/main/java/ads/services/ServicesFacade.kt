/*
 * Serves as one internal entry point that forwards each call unchanged to SdkManager or
 * NeloLogger, and it holds no state of its own. The getters return whatever SdkManager returns.
 * Each reporting method has a vararg overload that collects its pairs into a map and calls the map
 * version.
 */
package ads.services

import ads.internal.support.NeloLogger
import ads.internal.support.SdkManager
import com.naver.ads.deferred.Task2
import deviceinfo.AppInfo
import deviceinfo.AppSetIdInfo
import deviceinfo.DeviceInfo
import errors.ErrorCategory

internal object ServicesFacade {

    @JvmStatic
    fun getDeferred(): Task2<AppSetIdInfo> {
        return SdkManager.loadConfigAsync()
    }

    @JvmStatic
    fun getSession(): AppSetIdInfo {
        return SdkManager.getConfig()
    }

    fun getPrimaryTracker(): DeviceInfo {
        return SdkManager.getOptions()
    }

    fun getSecondaryTracker(): DeviceInfo {
        return SdkManager.fetchOptions()
    }

    @JvmStatic
    fun getServiceId(): String {
        return SdkManager.getIdentifier()
    }

    @JvmStatic
    fun reportError(errorCategory: ErrorCategory, th: Throwable, data: Map<String, String>) {
        NeloLogger.reportError(errorCategory, th, data)
    }

    @JvmStatic
    fun reportError(errorCategory: ErrorCategory, th: Throwable, vararg data: Pair<String, String>) {
        // `mapOf` keeps the last value for a repeated key, so ("a","1"), ("a","2") reports a=2.
        reportError(errorCategory, th, mapOf(*data))
    }

    @JvmStatic
    fun reportMessage(message: String, data: Map<String, String>) {
        NeloLogger.reportLog(message, data)
    }

    @JvmStatic
    fun reportMessage(message: String, vararg data: Pair<String, String>) {
        reportMessage(message, mapOf(*data))
    }

    fun getTracker(): AppInfo {
        return SdkManager.getSettings()
    }
}
