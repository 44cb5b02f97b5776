/*
 * Builds an Intent that opens the system app-details settings screen for one package, logging the
 * request first.
 */
package app.brirenor

import android.content.Intent
import android.net.Uri
import android.provider.Settings

object AppSettingsIntents {

    private fun describeOpen(packageName: String): String {
        return "[Intent] open : $packageName"
    }

    fun appDetailsIntent(packageName: String, clearTask: Boolean): Intent {
        Logger.info { describeOpen(packageName) }

        // The package: scheme URI is how the details action identifies which app to show.
        val packageUri = Uri.parse("package:$packageName")
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        return intent
    }
}
