/*
 * Builds the engine SDK's realtime-check, scan, update and engine-config objects, reading the
 * user's switches from AvPreferences on every call rather than caching them. Both scan builders
 * turn "scanpua" into a priority (3 or 1) and "scancloud" plus "wifionly" into a network level (0,
 * 1 or 2). They pass the caller's Handler on only when AntiVirusModuleManager reports an engine
 * callback with aapkEnabled set. The update manager's network option also depends on which update
 * listeners AntiVirusModuleManager holds. The factory keeps no state of its own, so calls can come
 * in any order.
 */
package com.telsarix.security.antivirus

import android.content.Context
import android.os.Handler
import com.telsarix.enginesdk.EngineConfig
import com.telsarix.enginesdk.av.ScanTarget
import com.telsarix.enginesdk.av.ScanTarget2
import com.telsarix.enginesdk.rc.RealtimeCheck
import com.telsarix.enginesdk.up.UpdateConfig
import com.telsarix.enginesdk.up.UpdateConfig2

class AvEngineFactory : EngineFactory {
    /**
     * Silent is set in both branches; what=true gives period 167 plus a boost of 5, while
     * what=false gives period 135 and never calls setBoost.
     */
    override fun createRealtimeCheck(context: Context, what: Boolean): RealtimeCheck {
        return RealtimeCheck.Builder(context).apply {
            setSilent(true)

            if (what) {
                setPeriod(167)
                setBoost(5)
            } else {
                setPeriod(135)
            }

        }.build()
    }

    override fun createAvEngine(context: Context, path: String, handler: Handler?): ScanTarget2 {
        val isScanPua: Boolean = AvPreferences.getBoolean(context, "scanpua", false)
        // An absent "scanpua" key reads as false, so a fresh install scans at priority 1; once it
        // is switched on the value is 3.
        val avLevel: Int = if (isScanPua) 3 else 1
        val scanNetwork: Boolean = AvPreferences.getBoolean(context, "scancloud", false)
        // 0: no cloud, 1: Wi-Fi only, 2: any network
        val network: Int = if (scanNetwork) {
            // "wifionly" is read only when "scancloud" is true, so wifionly=true with
            // scancloud=false still gives level 0.
            if (AvPreferences.getBoolean(context, "wifionly", false)) 1 else 2
        } else {
            0
        }
        val builder = ScanTarget2.Builder(context).apply {
            setPath(path)
            setPriority(avLevel)
            setLevel(network)
            setAutoRemove(true)
            setDeepScan(true)
        }
        // A null callback counts as disabled; the handler is then explicitly set to null, so the
        // built target never holds the caller's handler unless aapk is enabled.
        AntiVirusModuleManager.getEngineCallback().also {
            if (it != null && it.aapkEnabled) {
                builder.setHandler(handler)
            } else {
                builder.setHandler(null)
            }
        }
        return builder.build()
    }

    override fun createUpdateEngine(context: Context): UpdateConfig {
        // When createHelperEngine() returns null, the license number falls back to an empty string
        // instead of throwing.
        val licenseNum =
            AntiVirusModuleManager.createHelperEngine()?.getDataDirectory(context) ?: ""
        return UpdateConfig.Builder().apply {
            setLicenseNum(licenseNum)
            // The profile directory is the app's private files directory, resolved per call from
            // the given context.
            setProfileDirPath(context.filesDir.absolutePath)
            setTimeOutValue(20000L)
            setCountryCode(82)
        }.build()
    }

    override fun createEngineCallback(handler: Handler?): EngineConfig {
        return EngineConfig.Builder().apply {
            setEnabled(true)
            setSignatureRequired(true)
            setRandomString("samplevendor")
            setHandler(handler)
            setDebug(true)
            setCheckEnabled(true)
            setTrackFlag(true)

            // The timeout runnable is an empty lambda, so invoking it has no effect.
            setTimeOutRunnable {
                // do nothing
            }
        }.build()
    }

    override fun createScanSession(context: Context, scanType: ScanType, handler: Handler?): ScanTarget {
        val isScanPua = AvPreferences.getBoolean(context, "scanpua", false)
        val scanLevel = if (isScanPua) 3 else 1
        // Realtime scans never get a detail path; every other type gets "/" only when "scandetail"
        // is on, and null otherwise.
        val mode = if (scanType == ScanType.SCANTYPE_RTS) {
            null
        }else {
            if (
                AvPreferences.getBoolean(
                    context,
                    "scandetail",
                    false
                )
            ) "/" else null
        }
        // Same 0/1/2 derivation as in createAvEngine: scancloud off gives 0, on with wifionly
        // gives 1, and on without wifionly gives 2.
        val detailMode = if (AvPreferences.getBoolean(context, "scancloud", false)) {
            if (AvPreferences.getBoolean(context, "wifionly", false)) {
                1
            }else {
                2
            }
        }else {
            0
        }
        val builder = ScanTarget.Builder(context).apply {
            // A threat-app scan sets only app scanning and leaves priority, level, mode, cloud and
            // notify at the builder's defaults; every other type gets the full set with mode 2.
            if (scanType == ScanType.SCANTYPE_THREATAPP) {
                setAppScan(true)
            }else {
                setDetailPath(mode)
                setMode(2)
                setPriority(scanLevel)
                setLevel(detailMode)
                setDeepScan(true)
                setAppScan(true)
                setCloud(true)
                setNotify(true)
            }
        }
        // Same handler rule as createAvEngine: forward the handler only when the callback exists
        // and aapkEnabled is true.
        AntiVirusModuleManager.getEngineCallback().also {
            if (it != null && it.aapkEnabled) {
                builder.setHandler(handler)
            } else {
                builder.setHandler(null)
            }
        }
        return builder.build()
    }

    override fun createUpdateManager(context: Context): UpdateConfig2 {
        val wifiOnly: Boolean = AvPreferences.getBoolean(context, "wifionly", false)
        val sharedNetworkOpt: Int = if (wifiOnly) 1 else 0
        // A registered SCAN_INIT listener forces 0 whatever the preference says; otherwise
        // wifionly=true gives 1 and false gives 0.
        val networkOpt: Int = if (AntiVirusModuleManager.getUpdateListeners().containsKey(UpdateType.UPDATETYPE_SCAN_INIT)) {
            0
        } else {
            sharedNetworkOpt
        }
        return UpdateConfig2.Builder(context).apply {
            setNetworkOpt(networkOpt)
            setCountryCode(82)
            setStable(false)
        }.build()
    }
}
