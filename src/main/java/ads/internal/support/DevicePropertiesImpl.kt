package ads.internal.support

import android.content.Context
import android.location.Location
import android.os.Build
import ads.network.NetworkType
import com.naver.ads.network.NetworkTypeMonitor
import com.naver.ads.util.DeviceInfo as DeviceUtils
import deviceinfo.DeviceInfo
import java.util.Locale

/**
 * A data class that contains detailed properties of the device, implementing the DeviceInfo interface.
 * This includes information about the device's display metrics, network type, hardware specifications, and more.
 *
 * @property locale The device's current locale, or null if unavailable.
 * @property language The current language of the device.
 * @property country The country of the device.
 * @property displayMetricsDensity The screen density of the device as a float.
 * @property screenWidth The width of the screen.
 * @property screenHeight The height of the screen.
 * @property screenWidthInPixels The width of the screen in pixels.
 * @property screenHeightInPixels The height of the screen in pixels.
 * @property realScreenWidth The real width of the device's screen.
 * @property realScreenHeight The real height of the device's screen.
 * @property realScreenWidthInPixels The real width of the device's screen in pixels.
 * @property realScreenHeightInPixels The real height of the device's screen in pixels.
 * @property networkType The type of network connectivity available, defined by the NetworkType enum.
 * @property networkCarrierName The name of the network carrier, or null if unavailable.
 * @property manufacturer The manufacturer of the device, or null if unavailable.
 * @property deviceModel The model of the device, or null if unavailable.
 * @property osVersion The version of the operating system currently installed on the device.
 * @property location The location of the device, or null if unavailable.
 * @property isEmulator Indicates whether the app is running on an emulator.
 * @property isDeviceRooted Indicates whether the device is rooted.
 */
internal data class DevicePropertiesImpl(
    override val locale: Locale? = null,
    override val language: String? = null,
    override val country: String? = null,
    override val displayMetricsDensity: Float? = null,
    override val screenWidth: Int? = null,
    override val screenHeight: Int? = null,
    override val screenWidthInPixels: Int? = null,
    override val screenHeightInPixels: Int? = null,
    override val realScreenWidth: Int? = null,
    override val realScreenHeight: Int? = null,
    override val realScreenWidthInPixels: Int? = null,
    override val realScreenHeightInPixels: Int? = null,
    override val networkType: NetworkType = NetworkType.NETWORK_TYPE_UNKNOWN,
    override val networkCarrierName: String? = null,
    override val manufacturer: String? = Build.MANUFACTURER,
    override val deviceModel: String? = Build.MODEL,
    override val osVersion: String? = Build.VERSION.RELEASE,
    override val location: Location? = null,
    override val isEmulator: Boolean = DeviceUtils.isEmulator(),
    override val isDeviceRooted: Boolean = false,
) : DeviceInfo {

    companion object {

        /**
         * Builds a new snapshot on every call, and nothing is cached. Default parameter values,
         * such as the Build fields and isEmulator, are evaluated again for each instance.
         */
        fun create(context: Context): DevicePropertiesImpl {
            val isLocationCollectionEnabled = NasFlags.allowToCollectLocationFlag.value
            // When the flag is off, no location lookup is made and location stays null.
            val location = if (isLocationCollectionEnabled) {
                DeviceUtils.getLastKnownLocation(context)
            } else {
                null
            }

            // manufacturer, deviceModel, osVersion and isEmulator are not passed here, so they
            // take their constructor defaults. isDeviceRooted comes from a fresh RootChecker for
            // each call. Since this is a data class, equality compares every field, including
            // location. Two snapshots taken at different times may therefore differ even on the
            // same device.
            return DevicePropertiesImpl(
                locale = DeviceUtils.getLocale(context),
                language = DeviceUtils.getLanguage(context),
                country = DeviceUtils.getCountry(context),
                displayMetricsDensity = DeviceUtils.getDensity(context),
                screenWidth = DeviceUtils.getWidthDp(context),
                screenHeight = DeviceUtils.getHeightDp(context),
                screenWidthInPixels = DeviceUtils.getWidthPixels(context),
                screenHeightInPixels = DeviceUtils.getHeightPixels(context),
                realScreenWidth = DeviceUtils.getRealWidthDp(context),
                realScreenHeight = DeviceUtils.getRealHeightDp(context),
                realScreenWidthInPixels = DeviceUtils.getRealWidthPixels(context),
                realScreenHeightInPixels = DeviceUtils.getRealHeightPixels(context),
                networkType = NetworkTypeMonitor.getNetworkType(),
                networkCarrierName = DeviceUtils.getCarrierName(context),
                location = location,
                isDeviceRooted = RootChecker(context).isRooted(),
            )
        }
    }
}
