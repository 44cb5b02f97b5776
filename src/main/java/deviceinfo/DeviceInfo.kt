package deviceinfo

import ads.network.NetworkType
import android.location.Location
import java.util.Locale

/**
 * A snapshot of the device as the ads SDK reports it; a value the device does not give is null.
 */
interface DeviceInfo {
    val locale: Locale?

    val language: String?

    val country: String?

    val displayMetricsDensity: Float?

    val screenWidth: Int?

    val screenHeight: Int?

    val screenWidthInPixels: Int?

    val screenHeightInPixels: Int?

    val realScreenWidth: Int?

    val realScreenHeight: Int?

    val realScreenWidthInPixels: Int?

    val realScreenHeightInPixels: Int?

    val networkType: NetworkType

    val networkCarrierName: String?

    val manufacturer: String?

    val deviceModel: String?

    val osVersion: String?

    val location: Location?

    val isEmulator: Boolean

    val isDeviceRooted: Boolean
}
