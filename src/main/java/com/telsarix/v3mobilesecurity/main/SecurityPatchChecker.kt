/*
 * Reports whether the app's own device check is enabled and running, acts on a reported weakness
 * code, and judges whether the device's security patch is recent enough. isDeviceCheckEnabled and
 * checkDeviceAsync both read the remote "weakpoint_setting" JSON into a WeakPointSetting, using a
 * default instance if parsing fails. checkDeviceAsync keeps the server's patch answer and its
 * request time in preferences as a cache. setDeviceCheckMode writes the "icon" preference, which
 * isDeviceCheckRunning reads back.
 */
package com.telsarix.v3mobilesecurity.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.alert.WeakFlag
import app.remoteconfig.RemoteUtil
import com.telsarix.security.antivirus.DeviceCheckProvider
import com.telsarix.security.antivirus.UpdateType
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.permission.toast.PermissionToastLauncher
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.urlscan.UrlScanUtil
import com.telsarix.v3mobilesecurity.utils.VmdLogger
import com.google.gson.Gson

class SecurityPatchChecker : DeviceCheckProvider {
    override fun isDeviceCheckEnabled(context: Context): Boolean {
        val lastReleaseVersion = DeviceInfo().getVersionCode(context)
        val weakPointSettingJsonString = RemoteUtil.getString("weakpoint_setting")
        val weakPointSetting = try {
            // A null parse result throws at !!, so the catch also supplies the defaults when the
            // setting is missing or empty.
            Gson().fromJson(weakPointSettingJsonString, WeakPointSetting::class.java)!!
        } catch (_: Exception) {
            WeakPointSetting()
        }
        // The check is enabled only once the app's version code has reached the remotely
        // configured release version.
        return lastReleaseVersion >= weakPointSetting.releaseVersion
    }

    override fun setDeviceCheckMode(context: Context, checkCode: Int) {
        val weakFlag = WeakFlag.fromCode(checkCode)
        // WeakFlag.fromCode maps the numeric code to a flag, and each branch runs the response for
        // that weakness.
        when (weakFlag) {
            WeakFlag.WEAK_RTS -> {
                StaticService.setIconEnabled(context, true)
                PreferenceStore.putBoolean(context, "icon", true)
            }
            WeakFlag.WEAK_RTS_ALARM, WeakFlag.WEAK_LOCK_TIME, WeakFlag.WEAK_AUTO_TIME,
            WeakFlag.WEAK_UNKNOWN_SOURCE, WeakFlag.WEAK_DEVELOPER, WeakFlag.WEAK_SECURITY_PATCH -> {
                // On API levels up to and including M, these flags produce no response at all.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    PermissionToastLauncher.showToast(context, weakFlag)
                }
            }
            WeakFlag.WEAK_ENGINE -> {
                // The scan callback is registered before the manual update is started.
                AntiVirusModuleManager.setScanCallback(SodaAdModuleImpl(AdUtils.SodaAdSpotType.UPDATE_COMPLETE, null))
                AntiVirusModuleManager.startUpdate(context, UpdateType.UPDATETYPE_MANUAL, null, UpdateHandler())
            }
            WeakFlag.WEAK_BUILD -> {
                val packageName = context.packageName
                try {
                    // The market scheme is tried first; if it throws, for example because no app
                    // handles it, the web store page is opened instead, and that second call is
                    // not guarded.
                    context.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    ))
                } catch (_: Exception) {
                    context.startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    ))
                }
            }
            else -> {
                VmdLogger.info { "AntivirusManagerHandler, initializeAntiVirusModuleSecureInterface, GuardGuideType Not Found: $weakFlag" }
            }
        }
    }

    override fun isDeviceCheckRunning(context: Context): Boolean {
        // Reads true when the key has never been written.
        return PreferenceStore.getBoolean(context, "icon", true)
    }

    override suspend fun checkDeviceAsync(context: Context): Boolean {
        val weakPointSettingJsonString = RemoteUtil.getString("weakpoint_setting")
        val weakPointSetting = try {
            Gson().fromJson(weakPointSettingJsonString, WeakPointSetting::class.java)!!
        } catch (_: Exception) {
            WeakPointSetting()
        }

        val currentTime = System.currentTimeMillis()
        val cacheSavedTime =
            PreferenceStore.getLong(context, "security_patch_request_time", 0) + weakPointSetting.cacheInterval * 60 * 1000 // minute
        VmdLogger.debug { "isLatestSecurePatch, check cache, saved time: ${AppHelper().formatTimestamp(cacheSavedTime)}" }
        VmdLogger.debug { "isLatestSecurePatch, check cache, current time: ${AppHelper().formatTimestamp(currentTime)}" }
        val needRequest = cacheSavedTime < currentTime
        VmdLogger.debug { "isLatestSecurePatch, WeakPointSetting: $weakPointSetting" }
        VmdLogger.debug { "isLatestSecurePatch, needRequest: $needRequest" }
        if (needRequest) {
            val response = UrlScanUtil().buildSafeMessageClient(context).sendDeviceInfo()
            VmdLogger.debug { "isLatestSecurePatch, resCode: ${response?.major}" }
            // A null response or any nonzero major code skips straight to the cached values below.
            if (response?.major == 0) {
                val sudInfo = response.getSudInfo()
                // The request time is stored only when patch info came back, so a reply without it
                // leaves the cache stale and the next call requests again.
                if (sudInfo != null) {
                    PreferenceStore.putString(context, "security_patch_date", sudInfo.first)
                    PreferenceStore.putInt(context, "security_patch_date_over", sudInfo.second.toInt())
                    PreferenceStore.putLong(context, "security_patch_request_time", currentTime)
                }
                VmdLogger.debug { "isLatestSecurePatch, patchStatus: $sudInfo" }
                // An exact match with the server's patch date passes. Otherwise, a lag of 45
                // against an allowed 30 fails. Missing info gives a lag of 0, which passes unless
                // the allowed value is negative.
                return if (Build.VERSION.SECURITY_PATCH != sudInfo?.first) {
                    val dateOver = sudInfo?.second?.toInt() ?: 0
                    dateOver <= weakPointSetting.securityPatchDateOver
                } else {
                    true
                }
            }
        }
        val cachedSecurePatch = PreferenceStore.getString(context, "security_patch_date", null)
        // With nothing cached, the device is treated as up to date.
        return if (cachedSecurePatch == null) {
            true
        } else {
            if (Build.VERSION.SECURITY_PATCH == cachedSecurePatch) {
                true
            } else {
                // Uses the lag stored by the last successful request, or 0 if none was stored.
                val cachedData = PreferenceStore.getInt(context, "security_patch_date_over", 0)
                cachedData <= weakPointSetting.securityPatchDateOver
            }
        }
    }
}
