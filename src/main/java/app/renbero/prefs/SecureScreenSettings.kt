/*
 * Typed properties over PreferenceStore for the secure screen: on state, mode, intensity, bar
 * height, background, seasonal events and the auto start and end schedule. Every getter reads
 * storage and every setter writes it, with no caching. Some keys depend on other state:
 * seekbarValue follows menuMode, and currentHeight follows the current orientation. Each auto time
 * is stored as separate hour and minute ints.
 */
package app.renbero.prefs

import android.content.Context
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.renbero.receiver.OrientationDetector
import com.telsarix.v3mobilesecurity.renbero.utils.ScreenSize
import java.time.LocalTime

class SecureScreenSettings(val context: Context) {

    companion object {

        /**
         * The default schedule runs from 17:00 to 06:00, so it crosses midnight.
         */
        const val DEFAULT_START_HOUR = 17
        const val DEFAULT_START_MINUTE = 0
        const val DEFAULT_END_HOUR = 6
        const val DEFAULT_END_MINUTE = 0

        /**
         * Both modes start from this same intensity default of 8.
         */
        private const val DEFAULT_SEEKBAR_VALUE = 8

        const val KEY_STATE = "pref_renbero_state"
        const val KEY_SEEKBAR_VALUE = "renbero_seekbar_value"
        const val KEY_BLUE_LIGHT_SEEKBAR_VALUE = "renbero_seekbar_blue_light_value"
        const val KEY_CURR_HEIGHT = "pref_renbero_curr_height"
        const val KEY_CURR_HEIGHT_LAND = "pref_renbero_curr_height_land"

        const val KEY_BG_PATTERN = "pref_renbero_bg_pattern"
        const val KEY_CHRISTMAS_EVENT = "pref_renbero_christmas_event"
        const val KEY_NEWYEAR_EVENT = "pref_renbero_newyear_event"

        const val KEY_MENU_VALUE = "pref_renbero_menu_value"
        const val KEY_BLUE_LIGHT_PATTERN = "pref_renbero_blue_light_pattern"

        const val KEY_AUTO_START_STATE = "pref_renbero_auto_start_state"
        const val KEY_AUTO_START_HOUR = "pref_renbero_auto_start_time_H"
        const val KEY_AUTO_START_MINUTE = "pref_renbero_auto_start_time_M"
        const val KEY_AUTO_END_HOUR = "pref_renbero_auto_end_time_H"
        const val KEY_AUTO_END_MINUTE = "pref_renbero_auto_end_time_M"

        const val KEY_AUTO_REG_RECEIVER = "pref_renbero_auto_reg_receiver"

        /**
         * SecureScreenController.refresh reads this flag and clears it after detaching the bar.
         */
        const val KEY_AUTO_END_COMMAND = "pref_renbero_auto_end_command"
    }

    var isAutoStartEnabled: Boolean
        get() {
            return PreferenceStore.getPreferences(context).getBoolean(KEY_AUTO_START_STATE, false)
        }
        set(value) {
            PreferenceStore.putBoolean(context, KEY_AUTO_START_STATE, value)
        }

    var isAutoEndCommand: Boolean
        get() = PreferenceStore.getBoolean(context, KEY_AUTO_END_COMMAND, false)
        set(value) {
            PreferenceStore.putBoolean(context, KEY_AUTO_END_COMMAND, value)
        }

    /**
     * LocalTime.of throws DateTimeException if a stored hour is outside 0–23 or a minute is
     * outside 0–59.
     */
    var autoEndTime: LocalTime
        get() {
            val pref = PreferenceStore.getPreferences(context)
            return LocalTime.of(
                pref.getInt(KEY_AUTO_END_HOUR, DEFAULT_END_HOUR),
                pref.getInt(KEY_AUTO_END_MINUTE, DEFAULT_END_MINUTE)
            )
        }
        set(v) {
            // Hour and minute go in one editor and a single asynchronous apply, so they are saved
            // together.
            val edit = PreferenceStore.edit(context)
            edit.putInt(KEY_AUTO_END_HOUR, v.hour)
            edit.putInt(KEY_AUTO_END_MINUTE, v.minute)
            edit.apply()
        }

    var isAutoRegisterReceiver: Boolean
        get() {
            return PreferenceStore.getPreferences(context).getBoolean(KEY_AUTO_REG_RECEIVER, false)
        }
        set(value) {
            PreferenceStore.putBoolean(context, KEY_AUTO_REG_RECEIVER, value)
        }

    var autoStartTime: LocalTime
        get() {
            val pref = PreferenceStore.getPreferences(context)
            return LocalTime.of(
                pref.getInt(KEY_AUTO_START_HOUR, DEFAULT_START_HOUR),
                pref.getInt(KEY_AUTO_START_MINUTE, DEFAULT_START_MINUTE)
            )
        }
        set(v) {
            val edit = PreferenceStore.edit(context)
            edit.putInt(KEY_AUTO_START_HOUR, v.hour)
            edit.putInt(KEY_AUTO_START_MINUTE, v.minute)
            edit.apply()
        }

    var currentHeight: Int
        get() {
            // Orientation is checked on each access, so portrait and landscape keep separate
            // heights; a height set in portrait is not returned in landscape.
            val key = if (OrientationDetector.isPortrait(context)) KEY_CURR_HEIGHT else KEY_CURR_HEIGHT_LAND
            // The default is two-thirds of the screen's y size, truncated; for example, 1920 gives
            // 1279.
            val default = ((ScreenSize.getScreenSize(context).y) * 0.66666f).toInt()
            return PreferenceStore.getInt(context, key, default)
        }
        set(v) {
            val key = if (OrientationDetector.isPortrait(context)) KEY_CURR_HEIGHT else KEY_CURR_HEIGHT_LAND
            PreferenceStore.putInt(context, key, v)
        }

    var blueLightPattern: Int
        get() {
            // Pattern 1 is used when nothing is stored.
            return PreferenceStore.getInt(context, KEY_BLUE_LIGHT_PATTERN, 1)
        }
        set(v) {
            PreferenceStore.putInt(context, KEY_BLUE_LIGHT_PATTERN, v)
        }

    var menuMode: ScreenMode
        get() {
            // A missing or unknown stored code gives SecureScreen.
            val value = PreferenceStore.getInt(context, KEY_MENU_VALUE, ScreenMode.SecureScreen.code)
            return ScreenMode.fromCode(value)
        }
        set(v) {
            PreferenceStore.putInt(context, KEY_MENU_VALUE, v.code)
        }

    /**
     * SecureScreenController sets this to false on every construction.
     */
    var isSecureScreenOn: Boolean
        get() = PreferenceStore.getBoolean(context, KEY_STATE, false)
        set(value) {
            PreferenceStore.putBoolean(context, KEY_STATE, value)
        }

    var backgroundPattern: BackgroundPattern
        get() {
            val value = PreferenceStore.getInt(context, KEY_BG_PATTERN, BackgroundPattern.Black.code)
            return BackgroundPattern.fromCode(value)
        }
        set(value) {
            PreferenceStore.putInt(context, KEY_BG_PATTERN, value.code)
        }

    /**
     * Unlike the other flags, both seasonal event flags default to true.
     */
    var isChristmasEvent: Boolean
        get() = PreferenceStore.getBoolean(context, KEY_CHRISTMAS_EVENT, true)
        set(value) {
            PreferenceStore.putBoolean(context, KEY_CHRISTMAS_EVENT, value)
        }

    var isNewYearEvent: Boolean
        get() = PreferenceStore.getBoolean(context, KEY_NEWYEAR_EVENT, true)
        set(value) {
            PreferenceStore.putBoolean(context, KEY_NEWYEAR_EVENT, value)
        }

    /**
     * The key is chosen from menuMode on each access. For example, in BlueLight mode, setting 5
     * saves under the blue light key and leaves the SecureScreen value as it was.
     */
    var seekbarValue: Int
        get() = when (menuMode) {
            ScreenMode.SecureScreen -> PreferenceStore.getInt(context, KEY_SEEKBAR_VALUE, DEFAULT_SEEKBAR_VALUE)
            ScreenMode.BlueLight -> PreferenceStore.getInt(context, KEY_BLUE_LIGHT_SEEKBAR_VALUE, DEFAULT_SEEKBAR_VALUE)
        }
        set(value) {
            when (menuMode) {
                ScreenMode.SecureScreen -> PreferenceStore.putInt(context, KEY_SEEKBAR_VALUE, value)
                ScreenMode.BlueLight -> PreferenceStore.putInt(context, KEY_BLUE_LIGHT_SEEKBAR_VALUE, value)
            }
        }
}
