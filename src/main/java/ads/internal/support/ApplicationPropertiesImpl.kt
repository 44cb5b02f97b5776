/*
 * Holds the app's label, version name, package name and installer package name, all nullable;
 * fromContext fills them from DeviceInfo.
 */
package ads.internal.support

import android.content.Context
import com.naver.ads.util.DeviceInfo
import deviceinfo.AppInfo

internal data class ApplicationPropertiesImpl(
    override val name: String? = null,
    override val version: String? = null,
    override val packageName: String? = null,
    override val installerPackageName: String? = null
) : AppInfo {

    companion object AppPropertiesFactory {
        fun fromContext(context: Context): ApplicationPropertiesImpl {
            val appName = DeviceInfo.getAppLabel(context)
            val packageInfo = DeviceInfo.getPackageInfo(context)

            // When package info is unavailable, version and packageName stay null, while the label
            // and installer are still filled.
            return ApplicationPropertiesImpl(
                name = appName,
                version = packageInfo?.versionName,
                packageName = packageInfo?.packageName,
                installerPackageName = DeviceInfo.getInstallerPackageName(context)
            )
        }
    }
}
