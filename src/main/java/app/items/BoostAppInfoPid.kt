/*
 * Pairs an app's ApplicationInfo with a nullable process id.
 */
package app.items

import android.content.pm.ApplicationInfo

data class BoostAppInfoPid(
    val appInfo: ApplicationInfo,
    val pid: Int?
) {
    /**
     * Declared in the body, so equals, hashCode and copy leave it out.
     */
    var memory = 0L
}
