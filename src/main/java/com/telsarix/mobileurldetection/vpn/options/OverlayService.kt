/*
 * A start-only service that refuses binding; its companion object checks whether an instance of it
 * is running by scanning the running-services list for a class name equal to OverlayService's
 * fully qualified name.
 */
package com.telsarix.mobileurldetection.vpn.options

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

class OverlayService : Service() {
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object ServiceRunningChecker {
        fun isServiceRunning(context: Context): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            @Suppress("DEPRECATION")
            for (serviceInfo in activityManager.getRunningServices(Integer.MAX_VALUE)) {
                if (OverlayService::class.java.name == serviceInfo.service.className) {
                    return true
                }
            }
            return false
        }
    }

}
