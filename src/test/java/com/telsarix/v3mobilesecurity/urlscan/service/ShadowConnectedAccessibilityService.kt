package com.telsarix.v3mobilesecurity.urlscan.service

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccessibilityService

/** A connected service gets its configured info from the system; Robolectric has no connection and gives none. */
@Implements(AccessibilityService::class)
class ShadowConnectedAccessibilityService : ShadowAccessibilityService() {
    private var info = AccessibilityServiceInfo().apply { packageNames = arrayOf("com.android.chrome", "com.sec.android.app.sbrowser") }

    @Implementation
    protected fun getServiceInfo(): AccessibilityServiceInfo = info

    @Implementation
    protected fun setServiceInfo(value: AccessibilityServiceInfo) {
        info = value
    }
}
