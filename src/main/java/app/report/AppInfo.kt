/*
 * Holds app identity fields and renders them, together with platform build details, as one
 * descriptive line.
 */
package app.report

import android.os.Build

class AppInfo(
    val appName: String,
    val appVersion: String,
    val pkgName: String,
    val appBuild: String,
    val buildNumber: Int = MODE_DEFAULT
) {
    companion object {
        const val MODE_DEFAULT = 0
        const val MODE_ALT = 1
        const val MAX_RETRY_LIMIT = 999
    }

    override fun toString(): String {
        // Example: "App/1.2 (com.x; build:7; Android 14); Maker/Model", with buildNumber left out.
        return "$appName/$appVersion ($pkgName; build:$appBuild; Android ${Build.VERSION.RELEASE}); ${Build.MANUFACTURER}/${Build.MODEL}"
    }
}
