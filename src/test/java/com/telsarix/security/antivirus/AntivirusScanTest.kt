package com.telsarix.security.antivirus

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.antivirus.ScanActivity
import com.telsarix.v3mobilesecurity.R
import records.RecordManager
import com.telsarix.v3mobilesecurity.main.EulaManager
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.log.LogDataSource
import java.io.File
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper, letting background threads work, until [done] holds or 20 s have passed. */
internal fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
}

@RunWith(RobolectricTestRunner::class)
class AntivirusScanTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun installApp(pkg: String, content: String) {
        val apk = File(app.cacheDir, "$pkg.apk").apply { writeText(content) }
        val ai = ApplicationInfo().apply { packageName = pkg; sourceDir = apk.path; publicSourceDir = apk.path }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ai })
    }

    /** Home after the guide, with the storage access a scan needs. */
    private fun home(): MainActivity {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        ShadowEnvironment.addExternalDir(File(app.filesDir, "sdcard").path)
        shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).setMode(
            AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun started(from: Activity, cls: Class<*>): Intent = started(from, cls.name)

    private fun started(from: Activity, name: String): Intent {
        while (true) {
            val next = shadowOf(from).nextStartedActivity ?: throw AssertionError("$name not started")
            if (next.component?.className == name || next.action == name) return next
        }
    }

    /**
     * The home scan button opens the scan screen; its scan runs to the completion view with the EICAR app
     * counted, and the detection is kept as a record and in the scan history (the event log), and home shows it as a warning card with its uninstall action.
     */
    @Test
    fun homeScanButtonScansAndShowsTheThreat() {
        installApp("test.clean", "plain file")
        installApp("test.eicar", "X5O!P%@AP[4\\PZX54(P^)7CC)7}\$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!\$H+H*")
        val main = home()
        main.findViewById<View>(R.id.btn_cash_scan).performClick()
        val intent = started(main, ScanActivity::class.java)
        assertEquals(ScanType.SCANTYPE_MANUAL.code, intent.getIntExtra("scantype", -1))

        val scan = Robolectric.buildActivity(ScanActivity::class.java, intent).setup().get()
        scan.findViewById<View>(R.id.btn_scan).performClick()
        val found = app.getString(R.string.scan_complete_detected, 1)
        val result = { scan.findViewById<TextView>(R.id.tv_complete_result).text.toString() }
        waitFor { result() == found }
        assertEquals(found, result())
        assertTrue(AvPreferences.getLong(app, "lastscan", 0L) > 0)
        assertEquals(listOf("test.eicar"), RecordManager().loadAll().orEmpty().map { it.lastTime })
        // The scan history: the detection is in the event log that the scan screen's log menu (now on) lists.
        assertTrue(AvPreferences.getBoolean(app, "enable_log", false))
        assertEquals(listOf(File(app.cacheDir, "test.eicar.apk").path), LogDataSource().listEvents(1).orEmpty().map { it.filePath })

        // Back home, the threat's warning card offers the uninstall: the system uninstall screen opens for it.
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        PreferenceStore.putBoolean(app, "product_init", true)
        EulaManager().setAgreed(app, true)
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val cards = again.findViewById<RecyclerView>(R.id.warningList)
        cards.measure(1080, 1920); cards.layout(0, 0, 1080, 1920)
        val card = (0 until cards.childCount).map { cards.getChildAt(it) }.first { it.findViewById<View>(R.id.cardFirstButton)?.isEnabled == true }
        card.findViewById<View>(R.id.cardFirstButton).performClick()
        val uninstall = started(again, Intent.ACTION_DELETE)
        assertEquals("package:test.eicar", uninstall.dataString)
    }
}
