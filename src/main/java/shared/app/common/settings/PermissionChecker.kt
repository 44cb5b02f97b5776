package shared.app.common.settings

import android.content.Context
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner

/**
 * Image scan settings read and written by the image scan guide: the real-time switch, the guide
 * flag and the number of images on the device.
 */
object PermissionChecker {

    fun setRealTimeScanEnabled(context: Context?, enabled: Boolean) {
        ImageScanner().setRealtimeImageScan(context, enabled)
    }

    fun isRealTimeScanEnabled(context: Context?): Boolean = ImageScanner().isRealtimeImageScanEnabled(context)

    /**
     * The same flag ImageScanner.isFirstImageScan reads.
     */
    fun setShowGuide(context: Context?, show: Boolean) {
        PreferenceStore.putBoolean(context, "pref_is_first_imagescan", show)
    }

    fun getMediaCount(context: Context): Int = ImageScanner().countImages(context, null)
}
