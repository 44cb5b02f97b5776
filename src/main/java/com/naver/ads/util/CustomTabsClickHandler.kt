/*
 * Opens click-through URLs in a Custom Tab pinned to a supported browser package. It falls back to
 * IntentClickHandler when the tab cannot open. The Activity comes from the given context or,
 * failing that, from SdkManager's current activity. URLs are tried in order, and the first
 * successful launch returns true. If the androidx.browser classes are absent, no Activity is
 * found, no listed package supports Custom Tabs, or every launch throws, the same URLs go to
 * IntentClickHandler and its result is returned.
 */
package com.naver.ads.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import ads.services.NaverAdsLogger
import ads.internal.support.SdkManager

internal class CustomTabsClickHandler : ClickHandler {
    override fun openClickThrough(context: Context, vararg clickThroughs: String): Boolean {
        val activity = context as? Activity ?: SdkManager.getCurrentActivity()
        if (!isCustomTabsSupported()) {
            NaverAdsLogger.error(LOG_TAG, "To use CustomTabsClickHandler, you need to add the `androidx.browser:browser` dependency.")
        } else if (activity != null) {
            // Returns a package from SUPPORTED_PACKAGES that can serve Custom Tabs, or null when
            // none is installed.
            val packageName = CustomTabsClient.getPackageName(activity, SUPPORTED_PACKAGES)
            if (packageName == null) {
                NaverAdsLogger.warn(LOG_TAG, "Unable to find a supported Custom Tabs package name.")
            } else {
                for (clickThrough in clickThroughs) {
                    try {
                        val customTabsIntent = CustomTabsIntent.Builder().build()
                        // Pins the launch to the chosen browser instead of leaving the choice to
                        // the system.
                        customTabsIntent.intent.setPackage(packageName)
                        customTabsIntent.launchUrl(activity, Uri.parse(clickThrough))
                        return true
                    } catch (e: Exception) {
                        NaverAdsLogger.warn(LOG_TAG, e.message)
                    }
                }
            }
        }
        // Also reached after every Custom Tabs failure path, so those URLs still get a plain
        // intent attempt.
        return IntentClickHandler().openClickThrough(context, *clickThroughs)
    }

    companion object {
        val LOG_TAG = CustomTabsClickHandler::class.java.simpleName

        /**
         * CustomTabs 를 제대로 지원하고 있는 패키지 명을 적어 주세요.
         */
        val SUPPORTED_PACKAGES = listOf(
            "com.android.chrome"
        )
        /**
         * Looked up by name so availability can be checked without requiring the library at
         * runtime.
         */
        const val CUSTOM_TABS_CLASS_NAME = "androidx.browser.customtabs.CustomTabsIntent"

        @JvmStatic
        fun isCustomTabsSupported(): Boolean {
            return ClassPresenceChecker.isClassPresent(CUSTOM_TABS_CLASS_NAME)
        }
    }
}
