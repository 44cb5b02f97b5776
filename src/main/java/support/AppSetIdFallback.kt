package support

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.naver.ads.deferred.DeferredUtils
import com.naver.ads.deferred.Task2
import deviceinfo.AppSetIdInfo

/**
 * The device's advertising identifiers for the ads SDK. Where Google Play services cannot give
 * the advertising id, the default has none and counts as ad tracking limited.
 */
object AppSetIdFallback {

    private data class IdInfo(
        private val appSetId: String?,
        private val advertisingId: String?,
        private val limitAdTrackingEnabled: Boolean,
    ) : AppSetIdInfo {
        override fun getAppSetId(): String? = appSetId

        override fun getAdvertisingId(): String? = advertisingId

        override fun isLimitAdTrackingEnabled(): Boolean = limitAdTrackingEnabled
    }

    private val DEFAULT: AppSetIdInfo = IdInfo(null, null, true)

    @JvmStatic
    fun defaultInfo(): AppSetIdInfo = DEFAULT

    /**
     * Reads the advertising id in the background; fails when Play services cannot give it.
     */
    @JvmStatic
    fun load(context: Context): Task2<AppSetIdInfo> = DeferredUtils.callInBackground {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        IdInfo(null, info.id, info.isLimitAdTrackingEnabled)
    }
}
