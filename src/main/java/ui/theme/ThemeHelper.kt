package ui.theme

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

/**
 * Theme helper providing consistent theming across Android versions
 */
class ThemeHelper {

    /**
     * Apply appropriate night mode based on Android version
     */
    fun applyNightMode() {
        // Q is API 29, which is Android 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Use system theme on Android 10+
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        } else {
            // Use auto battery mode on older versions
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
        }
    }

    /**
     * Check if dark mode is currently active
     */
    fun isDarkMode(context: Context): Boolean {
        // Infix `and` binds tighter than `==`, so only the night bits are compared. Other uiMode
        // bits, such as the UI type, are ignored.
        return context.resources.configuration.uiMode and
               android.content.res.Configuration.UI_MODE_NIGHT_MASK ==
               android.content.res.Configuration.UI_MODE_NIGHT_YES
    }
}
