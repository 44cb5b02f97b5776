/*
 * Listens to antivirus module update callbacks, with only completion doing any work. On
 * completion, a SMART update initializes StaticService, while other types remove their update
 * listener. The result code then selects a refresh broadcast, the wifi-only preference, or
 * recording the engine version. StaticService is initialized again at the end for every
 * completion.
 */
package com.telsarix.v3mobilesecurity.main

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.telsarix.enginesdk.up.LicenseInfo
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.UpdateProgressListener
import com.telsarix.security.antivirus.UpdateType
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.utils.VmdLogger

/**
 * A class for receiving updated modules.
 *
 * @see UpdateProgressListener
 */
class UpdateHandler : UpdateProgressListener {
    override fun onStart(type: UpdateType, result: Int) {}

    override fun onCompleteModule(type: UpdateType, result: Int, info: LicenseInfo?) {
        VmdLogger.logger.info { "AntivirusManagerHandler, UpdateHandler, onCompleteModule, type: $type, result: $result" }
        // A SMART update restarts scanning; other types unregister their listener first.
        if (type == UpdateType.UPDATETYPE_SMART) {
            StaticService.initialize(V3MobileSecurityApp.getApp())
        } else {
            AntiVirusModuleManager.removeUpdateListener(type)
        }

        when (result) {
            // Both 0 and 2 send ACTION_TYPE_REFRESH_SAFE through LocalBroadcastManager, so only
            // in-process receivers registered for LOCAL_RECEIVER_ACTION get it.
            0, 2 -> {
                // Notify the main local receiver
                LocalBroadcastManager.getInstance(V3MobileSecurityApp.getApp())
                    .sendBroadcast(
                        Intent(MainValue.LOCAL_RECEIVER_ACTION).apply {
                            putExtra(MainValue.LOCAL_RECEIVER_DATA_TYPE_KEY, MainValue.ACTION_TYPE_REFRESH_SAFE)
                        }
                    )
            }
            // Result 10205 persists "wifionly" as true; nothing in this class resets it.
            10205 ->
                PreferenceStore.putBoolean(
                    V3MobileSecurityApp.getApp().applicationContext,
                    "wifionly",
                    true
                )
        }

        // Only result 0 records the engine version; result 2 broadcasts but records nothing.
        if (result == 0) {
            ReportDbHandler().updateLatestUpdateCount(AntiVirusModuleManager.getEngineVersion())
        }
        // Runs for every type and every result, including unhandled codes.
        StaticService.initialize(V3MobileSecurityApp.getApp())
    }

    override fun onProgress(type: UpdateType, progress: Int) {}
}
