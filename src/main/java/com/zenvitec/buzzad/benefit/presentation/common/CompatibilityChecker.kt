package com.zenvitec.buzzad.benefit.presentation.common

import android.os.Build

/** Whether this device can play the video ads (VAST) of the feed. */
class CompatibilityChecker {
    val isVideoAvailable: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
}
