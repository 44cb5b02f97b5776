package app.accessibility.monitor

import android.content.Context
import android.provider.Settings
import android.text.TextUtils

/** Tells whether one of this app's accessibility services is switched on in the system settings. */
class AccessibilityServiceChecker {
    fun isServiceEnabled(context: Context): Boolean {
        val enabled = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        val splitter = TextUtils.SimpleStringSplitter(':')
        splitter.setString(enabled)
        for (service in splitter) {
            if (service.startsWith(context.packageName + "/")) return true
        }
        return false
    }
}
