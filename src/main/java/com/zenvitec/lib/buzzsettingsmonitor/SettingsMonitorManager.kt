/*
 * Opens settings screens and starts polling for their result: openSettingsActivity launches the
 * given intents, then runs the monitor, which brings the app back once its setting is on.
 */
package com.zenvitec.lib.buzzsettingsmonitor

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

class SettingsMonitorManager {

    private val TAG = "SettingsMonitorManager"

    @RequiresApi(api = Build.VERSION_CODES.M)
    fun openSettingsActivity(settingsMonitor: SettingsMonitor, activity: Activity, vararg intents: Intent) {
        activity.startActivities(intents)
        startSettingMonitor(settingsMonitor)
    }

    private fun startSettingMonitor(settingsMonitor: SettingsMonitor) {
        settingsMonitor.run()
    }
}
