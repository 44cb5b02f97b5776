package com.telsarix.v3mobilesecurity.report

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import java.time.Duration
import model2.LogModel
import model2.ReportModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OldReportItemTest {

    /**
     * A report of the older format (version 1), opened from the report list: the loading screen's
     * confirm shows it in ReportItemActivity, whose log row opens ReportDetailActivity listing the
     * week's scan events.
     */
    @Test
    fun oldFormatReportOpensItemAndItsEventDetail() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val lastWeek = ReportDbHandler.startOfWeek() - 1000
        val dao = V3MobileSecurityApp.getDatabase().getSodaDao()
        dao.insertReports(ReportModel().apply { endDate = lastWeek; scanCount = 1; version = 1 })
        dao.insertLogList(listOf(LogModel().apply {
            category = 1; time = (lastWeek - 86_400_000L).toString(); packageName = "com.bad.app"
            malName = "Android-Trojan/Test"; filePath = "/data/app/bad.apk"
        }))

        val loading = Robolectric.buildActivity(ReportLoadingActivity::class.java,
            Intent(app, ReportLoadingActivity::class.java).putExtra(ReportUtils.EXTRA_REPORT_ETM, lastWeek)
                .putExtra("EXTRA_ENTER_TYPE", 1)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReportUtils.getReportLoadingInterval() + 3000))
        loading.findViewById<Button>(R.id.confirm_button).performClick()
        val itemIntent = shadowOf(loading).nextStartedActivity
        assertEquals(ReportItemActivity::class.java.name, itemIntent.component!!.className)
        val item = Robolectric.buildActivity(ReportItemActivity::class.java, itemIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        item.findViewById<View>(R.id.log_layout).performClick()
        val detailIntent = shadowOf(item).nextStartedActivity
        assertEquals(ReportDetailActivity::class.java.name, detailIntent.component!!.className)
        val detail = Robolectric.buildActivity(ReportDetailActivity::class.java, detailIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = detail.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals(1, rows.childCount)
    }
}
