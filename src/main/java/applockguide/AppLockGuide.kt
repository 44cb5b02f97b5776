package applockguide

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.permission.special.UsageAccessPermission

/**
 * Shown when the app lock watcher stopped (usage access gave no answer, or it could not start from
 * the background): tells the user and opens the usage access settings.
 */
object AppLockGuide {
    @JvmStatic
    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.app_lock_guide_title)
            .setMessage(R.string.app_lock_guide_message)
            .setPositiveButton(R.string.app_lock_guide_settings) { _, _ ->
                activity.startActivity(UsageAccessPermission().createUsageAccessIntent(activity))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
