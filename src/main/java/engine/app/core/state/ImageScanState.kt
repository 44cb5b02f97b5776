package engine.app.core.state

import android.content.Context
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner2

/**
 * Scan state of the manual image scan screen.
 */
object ImageScanState {

    /**
     * The number of images the scan goes through.
     */
    fun getImageCount(context: Context): Int = ImageScanner().countImages(context, null)

    fun setFinished(context: Context?, finished: Boolean) {
        ImageScanner().setCompleteImageScan(context, finished)
    }

    fun setRunning(context: Context?, running: Boolean) {
        PreferenceStore.putBoolean(context, "pref_imagescan_running", running)
    }

    /**
     * Ending the scan on screen cancels the running manual image scan.
     */
    fun setUIScanning(context: Context?, scanning: Boolean) {
        if (!scanning) ImageScanner2.getInstance().cancelScan()
    }
}
