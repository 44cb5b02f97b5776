package util

import android.os.Build

object SdkVersion {
    /** Android 10 (API 29) or later: user CA certificates can no longer be installed by an app. */
    @JvmStatic
    fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
