/*
 * Millisecond timings from the "co" section under keys "wE", "aC" and "cF". BoosterLauncher passes
 * them to the booster's window, delay and interval settings, using 3000, 60000 and 1000 when a
 * value is null.
 */
package booster.config

import com.google.gson.annotations.SerializedName

internal data class TimingConfig(
    @SerializedName("wE")
    private val waitEventMillis: Long?,
    @SerializedName("aC")
    private val appCacheMillis: Long?,
    @SerializedName("cF")
    private val clickFailedMillis: Long?
) {

    fun readWaitEventMillis(): Long? {
        return waitEventMillis
    }

    fun readAppCacheMillis(): Long? {
        return appCacheMillis
    }

    fun readClickFailedMillis(): Long? {
        return clickFailedMillis
    }

    override fun toString(): String {
        return "BoosterRConfigConfigData(waitEventMillis=$waitEventMillis, appCacheMillis=$appCacheMillis, clickFailedMillis=$clickFailedMillis)"
    }
}
