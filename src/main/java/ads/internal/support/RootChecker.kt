package ads.internal.support

import android.content.Context
import android.os.Build
import java.io.File

/**
 * Whether the device looks rooted: a test-keys build or an su binary on one of the usual paths.
 */
internal class RootChecker(private val context: Context) {
    fun isRooted(): Boolean =
        Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

    private companion object {
        val SU_PATHS = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/app/Superuser.apk",
            "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        )
    }
}
