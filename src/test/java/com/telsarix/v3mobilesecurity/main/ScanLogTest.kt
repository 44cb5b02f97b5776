package com.telsarix.v3mobilesecurity.main

import android.app.AppOpsManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.security.antivirus.antivirus.ScanActivity
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.log.LogActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class ScanLogTest {

    /** Home menu "scan" -> ScanActivity; its log menu opens LogActivity with the scan's detection. */
    @Test
    fun scanLogMenuShowsTheScanEvents() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        ShadowEnvironment.addExternalDir("primary")
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // What a scan that found a file leaves behind (ScanEventHandler): its event log, and the log menu on.
        val logger = EventLogger()
        logger.saveLogs(listOf(logger.createScanLog(11, "EICAR-Test-File", 10, "/sdcard/Download/eicar.com", "1.0.0", null)))
        AntiVirusModuleManager.enableLogging(app)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        main.dispatchMenuAction(MainMenuItem.MENU_SCAN)
        val scanIntent = shadowOf(main).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, scanIntent.component!!.className)
        val scan = Robolectric.buildActivity(ScanActivity::class.java, scanIntent).setup().get()
        scan.onOptionsItemSelected(RoboMenuItem(com.telsarix.security.antivirus.R.id.menu_log))
        val logIntent = shadowOf(scan).nextStartedActivity
        assertEquals(LogActivity::class.java.name, logIntent.component!!.className)

        val log = Robolectric.buildActivity(LogActivity::class.java, logIntent).setup().get()
        val list = log.findViewById<RecyclerView>(R.id.log_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("eicar.com", row.findViewById<TextView>(R.id.log_title).text.toString())
        val detail = row.findViewById<TextView>(R.id.log_detail).text.toString()
        assertTrue(detail, "Malware: EICAR-Test-File" in detail && "Path: /sdcard/Download/eicar.com" in detail)
        assertEquals(View.GONE, log.findViewById<View>(R.id.empty_view).visibility)
    }
}
