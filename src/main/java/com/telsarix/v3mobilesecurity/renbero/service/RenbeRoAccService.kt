/*
 * Declares an accessibility service that handles no events and, on Android N and later, switches
 * itself off as soon as the system connects it. A companion helper keeps the service's manifest
 * component in step with the system's enabled-services setting. The helper does nothing while
 * accessibility is off system-wide. Otherwise it compares the secure setting with the package
 * manager's component state and writes a new state only when the two disagree.
 */
package com.telsarix.v3mobilesecurity.renbero.service

import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.telsarix.v3mobilesecurity.utils.VmdLogger

class RenbeRoAccService : AccessibilityService() {

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}

    override fun onServiceConnected() {
        super.onServiceConnected()

        // disableSelf exists only from API 24, so on older releases the service stays connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            disableSelf()
        }
    }

    companion object {

        // Keeps the component's enabled state in line with the system accessibility settings.
        fun checkAccessibilityService(context: Context) {
            val manager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            // When no accessibility service is running at all, the component state is left as it
            // is.
            if (!manager.isEnabled) {
                return
            }

            // The setting can be unset, and orEmpty turns that into a string that matches no
            // service name.
            val enabledServices =
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
                ).orEmpty()
            // This is a plain substring check on the fully qualified class name against the whole
            // setting value, not a parse of its individual entries.
            val isEnabledInSettings = enabledServices.contains(RenbeRoAccService::class.java.name)
            val state =
                context.packageManager.getComponentEnabledSetting(
                    ComponentName(context, RenbeRoAccService::class.java)
                )
            // Any non-enabled state plus a listed service enables the component, and enabled plus
            // not listed disables it. Enabled plus listed only logs, and a non-enabled state with
            // no listing changes nothing.
            when (state) {
                PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER -> {
                    if (isEnabledInSettings) {
                        enableComponent(context)
                    }
                }
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED -> {
                    if (isEnabledInSettings) {
                        VmdLogger.log { statusLog() }
                    } else {
                        disableComponent(context)
                    }
                }
                else -> {}
            }
        }

        private fun statusLog(): String {
            return String.format(
                "RenbeRoAccService AndroidManifest.xml: %s, renbeRoAccServiceOn: %s",
                "on",
                "on"
            )
        }

        /**
         * DONT_KILL_APP keeps the app process alive while the component state changes; this also
         * holds for disableComponent.
         */
        private fun enableComponent(context: Context) {
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, RenbeRoAccService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
        }

        private fun disableComponent(context: Context) {
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, RenbeRoAccService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
        }
    }
}
