package com.telsarix.v3mobilesecurity.report

import android.app.NotificationManager
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.github.mikephil.charting.charts.BarChart
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.report.adapter.ReportHistoryAdapter
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import java.time.Duration
import model2.ReportModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WeeklyReportTest {

    /** The home screen, not laid out: its layout after the first scan has the ConstraintLayout fault. */
    private fun openHome(intent: android.content.Intent?) =
        Robolectric.buildActivity(MainActivity::class.java, intent).create().start().postCreate(null).resume().get()

    /**
     * Last week's records make a finished report: the weekly worker the home screen schedules
     * posts its notice; the notice opens the loading screen, whose confirm shows the report with
     * its counts and charts. The home menu's report list lists it.
     */
    @Test
    fun scheduledWorkerNoticeOpensLastWeeksReport() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        val main = openHome(null)
        val lastWeek = ReportDbHandler.startOfWeek() - 1000
        V3MobileSecurityApp.getDatabase().getSodaDao().insertReports(ReportModel().apply { endDate = lastWeek; scanCount = 4 })

        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("ReportNotifyWorker.TAG").get().single { !it.state.isFinished }
        WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(9988)
        val dummy = shadowOf(notice.contentIntent).savedIntent
        val launcher = shadowOf(Robolectric.buildActivity(DummyMain::class.java, dummy).setup().get())
        var home = launcher.nextStartedActivity
        while (home.component?.className != MainActivity::class.java.name) home = launcher.nextStartedActivity
        val main2 = openHome(home)
        var loading = shadowOf(main2).nextStartedActivity
        while (loading.component?.className != ReportLoadingActivity::class.java.name) loading = shadowOf(main2).nextStartedActivity
        assertEquals(lastWeek, loading.getLongExtra(ReportUtils.EXTRA_REPORT_ETM, -1))

        val wait = Robolectric.buildActivity(ReportLoadingActivity::class.java, loading).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReportUtils.getReportLoadingInterval() + 3000))
        wait.findViewById<Button>(R.id.confirm_button).performClick()
        val item = shadowOf(wait).nextStartedActivity
        assertEquals(NewReportItemActivity::class.java.name, item.component!!.className)
        val report = Robolectric.buildActivity(NewReportItemActivity::class.java, item).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.report_scan_count, 4), report.findViewById<TextView>(R.id.tv_scan_count).text.toString())
        // The bars of the last five weeks are worked out in the background.
        val chart = report.findViewById<BarChart>(R.id.chart_report_weekly)
        val end = System.currentTimeMillis() + 10_000
        while (chart.data == null && System.currentTimeMillis() < end) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val bars = chart.data.dataSets.single()
        assertEquals(5, bars.entryCount)

        main.dispatchMenuAction(MainMenuItem.MENU_REPORT)
        var list = shadowOf(main).nextStartedActivity
        while (list.component?.className != ReportListActivity::class.java.name) list = shadowOf(main).nextStartedActivity
        val history = Robolectric.buildActivity(ReportListActivity::class.java, list).setup().get()
        val rows = history.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        // A header, then last week's report; this week's, still running, is not listed.
        val listed = rows.adapter as ReportHistoryAdapter
        assertEquals(2, listed.itemCount)
        assertEquals(lastWeek, listed.getReport(1)!!.endDate)
    }
}
