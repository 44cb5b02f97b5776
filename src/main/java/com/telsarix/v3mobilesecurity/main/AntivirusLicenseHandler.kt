/*
 * Implements ScanHistoryStore by tracking a license version. loadTimestamps pairs the locally
 * stored "license_version" with the remote-config "sdk_license_version". saveTimestampRange
 * persists a new version only when the unload result is zero. getDataDirectory picks a license
 * string resource based on the remote version, and saveTimestamp only logs.
 */
package com.telsarix.v3mobilesecurity.main

import android.content.Context
import app.remoteconfig.RemoteUtil
import com.telsarix.security.antivirus.ScanHistoryStore
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.utils.VmdLogger

class AntivirusLicenseHandler : ScanHistoryStore {

    override fun saveTimestamp(appContext: Context, newVersion: Long, initResult: Int) {
        VmdLogger.log { "AntivirusManagerHandler, initializeAntiVirusModuleLicenseInterface, initializeResult: $initResult, license newVersion: $newVersion" }
    }

    override fun loadTimestamps(appContext: Context): Pair<Long, Long> {
        val remoteVersion = RemoteUtil.getLong("sdk_license_version")
        val currentVersion = PreferenceStore.getLong(appContext, "license_version", 0L)
        VmdLogger.log { "AntivirusManagerHandler, initializeAntiVirusModuleLicenseInterface, remoteVersion: $remoteVersion, currentVersion: $currentVersion" }
        // First is the stored version, which is 0 when nothing was saved; second is the remote
        // value.
        return Pair(currentVersion, remoteVersion)
    }

    override fun saveTimestampRange(
        appContext: Context,
        unloadVersion: Long,
        version: Long,
        unloadResult: Int,
    ) {
        // Any non-zero unloadResult leaves the previous stored version in place, so the next
        // loadTimestamps still returns the old version.
        if (unloadResult == 0) {
            PreferenceStore.putLong(appContext, "license_version", version)
        }
        VmdLogger.log { "AntivirusManagerHandler, initializeAntiVirusModuleLicenseInterface, unloadResult: $unloadResult, license unloadVersion: $unloadVersion" }
    }

    /**
     * Only a remote value of exactly 1 selects the v1 license string; any other value, including
     * 0, selects the default one.
     */
    override fun getDataDirectory(appContext: Context): String = if (RemoteUtil.getLong("sdk_license_version") == 1L) {
        appContext.getString(R.string.antivirus_license_v1)
    } else {
        appContext.getString(R.string.antivirus_license_default)
    }
}
