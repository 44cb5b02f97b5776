package com.telsarix.security.antivirus

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import com.telsarix.security.antivirus.antivirus.ScanActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AntivirusScanTest {

    private class Recorder : AntivirusScanListener {
        var code: Int? = null
        var info: ScanResultInfo? = null
        override fun onCompleteModule(type: ScanType, code: Int, info: ScanResultInfo?) {
            this.code = code; this.info = info
        }
        override fun onUpdateResult(scanType: ScanType, result: Int) {}
        override fun onProgress(scanType: ScanType, progressInfo: ProgressInfo) {}
        override fun onDeviceCheckResult(param1: Int, param2: Int) {}
    }

    private fun installApp(pkg: String, content: String) {
        val app = RuntimeEnvironment.getApplication()
        val apk = File(app.cacheDir, "$pkg.apk").apply { writeText(content) }
        val ai = ApplicationInfo().apply { packageName = pkg; sourceDir = apk.path; publicSourceDir = apk.path }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ai })
    }

    /** A shortcut scan started on ScanActivity scans the installed apps and reports the EICAR one. */
    @Test
    fun shortcutScanReportsTheInfectedApp() {
        installApp("test.clean", "plain file")
        installApp("test.eicar", "X5O!P%@AP[4\\PZX54(P^)7CC)7}\$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!\$H+H*")
        val recorder = Recorder()
        AntiVirusModuleManager.addScanListener(ScanType.SCANTYPE_SHORTCUT, recorder)
        val intent = Intent(RuntimeEnvironment.getApplication(), ScanActivity::class.java)
            .putExtra(ScanActivity.EXTRA_SCAN_TYPE, ScanType.SCANTYPE_SHORTCUT.code)
        Robolectric.buildActivity(ScanActivity::class.java, intent).setup()

        val deadline = System.currentTimeMillis() + 20000
        // The listeners hear of the end before the scan thread stores the scan time.
        val lastScan = { AvPreferences.getLong(RuntimeEnvironment.getApplication(), "lastscan", 0L) }
        while ((recorder.code == null || lastScan() == 0L) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(0, recorder.code)
        val found = recorder.info!!.scanResult
        assertEquals(listOf("test.eicar"), found.map { it.packageName })
        assertNotNull(lastScan().takeIf { it > 0 })
    }
}
