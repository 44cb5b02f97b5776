/*
 * Maps orientation names to Android screen-orientation constants and checks an Activity's manifest
 * declaration against them. fromString parses a name case-insensitively; matchesActivity reads the
 * declared orientation or configChanges through PackageManager.
 */
package ads.mraid

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo

enum class ForceOrientation(
    val value: String,
    val androidOrientation: Int
) {
    PORTRAIT("portrait", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE("landscape", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    /**
     * Imposes no orientation, so any context matches, even one that is not an Activity.
     */
    NONE("none", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
        override fun matchesActivity(context: Context): Boolean {
            return true
        }
    };

    /**
     * Evaluate, whether the current activity's orientation matches this orientation.
     */
    open fun matchesActivity(context: Context): Boolean {
        // Only an Activity has a manifest entry to inspect; other contexts, like a failed lookup
        // below, yield false.
        if (context !is Activity) {
            return false
        }

        // orientation or configChanges are specified in AndroidManifest.xml
        val activityInfo = try {
            context.packageManager.getActivityInfo(ComponentName(context, context.javaClass), 0)
        } catch (t: Throwable) {
            null
        }

        return activityInfo?.let {
            // A declared fixed orientation must equal this one exactly; otherwise the activity
            // must handle both orientation and screen-size changes itself.
            if (it.screenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                it.screenOrientation == androidOrientation
            } else {
                it.configChanges.hasFlag(ActivityInfo.CONFIG_ORIENTATION) &&
                        it.configChanges.hasFlag(ActivityInfo.CONFIG_SCREEN_SIZE)
            }
        } ?: false
    }

    private fun Int.hasFlag(value: Int): Boolean {
        return this and value != 0
    }

    companion object {
        @JvmStatic
        fun fromString(param: String?): ForceOrientation {
            // For example "Landscape" gives LANDSCAPE, while null or an unknown name gives NONE.
            return values().firstOrNull { it.value.equals(param, true) } ?: NONE
        }
    }
}
