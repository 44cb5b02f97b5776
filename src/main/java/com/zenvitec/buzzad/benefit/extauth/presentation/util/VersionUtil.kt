package com.zenvitec.buzzad.benefit.extauth.presentation.util

import android.os.Build

/** The platform checks ColorUtil asks. */
class VersionUtil {
    /** Elevation animations (state list animators) came with Lollipop. */
    fun isElevationAnimationAvailable() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
