package common.scan.image.permission

import android.content.Context
import com.telsarix.v3mobilesecurity.privacyscan.ImageScanner

/**
 * Which tooltip the image scan screen shows by its info button.
 */
object PermissionChecker {

    /**
     * The info button is hidden while the guide has not been passed yet.
     */
    fun shouldHideInfo(context: Context?): Boolean = ImageScanner().isFirstImageScan(context)

    /**
     * The alert tip replaces the plain tip after a scan ended in error.
     */
    fun shouldShowAlertTip(context: Context?): Boolean = ImageScanner().hasErrorState(context)
}
