package com.telsarix.v3mobilesecurity.report

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import model2.InstallModel
import model2.LogModel
import model2.ReportModel
import model2.WeakPointModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportSecurityDetailTest {

    /**
     * Last week's report: its summary's detail row opens the security detail, which lists the
     * week's malware finds (named by the installed app's label) and, on the second tab, the week's weak points.
     */
    @Test
    fun summaryDetailListsWeeksFindsAndWeakPoints() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val lastWeek = ReportDbHandler.startOfWeek() - 1000
        val dao = V3MobileSecurityApp.getDatabase().getSodaDao()
        dao.insertReports(ReportModel().apply { endDate = lastWeek; scanCount = 1 })
        dao.insertLogList(listOf(LogModel().apply {
            category = 1; time = (lastWeek - 86_400_000L).toString(); packageName = "com.bad.app"
            malName = "Android-Trojan/Test"; filePath = "/data/app/bad.apk"
        }))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.bad.app"
            applicationInfo = ApplicationInfo().apply { packageName = "com.bad.app"; nonLocalizedLabel = "Bad App" }
        })
        dao.insertWeakPoints(WeakPointModel().apply { endDate = lastWeek; type = 111 })

        val item = Robolectric.buildActivity(NewReportItemActivity::class.java,
            Intent(app, NewReportItemActivity::class.java).putExtra(ReportUtils.EXTRA_REPORT_ETM, lastWeek)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        item.findViewById<View>(R.id.layout_report_detail).performClick()
        val detailIntent = shadowOf(item).nextStartedActivity
        assertEquals(NewReportSecurityDetailActivity::class.java.name, detailIntent.component!!.className)

        val detail = Robolectric.buildActivity(NewReportSecurityDetailActivity::class.java, detailIntent).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.rpt_sec_detail_list_rcv)
        fun firstTitle(): String {
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            return list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.item_title).text.toString()
        }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Bad App", firstTitle())
        detail.findViewById<RadioButton>(R.id.rpt_logtab_type_vui).performClick()
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(app.getString(R.string.weak_point_device_root_title), firstTitle())

        // The week's URL detections (weak points of category 2) and installed apps: the report's URL row and its
        // app preview open their detail screens, which list them.
        dao.insertWeakPoints(WeakPointModel().apply { endDate = lastWeek; category = 2; type = 3; path = "http://phishing.example/" })
        dao.insertInstalls(InstallModel().apply { endDate = lastWeek; packageName = "com.bad.app"; label = "Bad App"; status = 10 })
        val report = Robolectric.buildActivity(NewReportItemActivity::class.java,
            Intent(app, NewReportItemActivity::class.java).putExtra(ReportUtils.EXTRA_REPORT_ETM, lastWeek)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        report.findViewById<View>(R.id.url_detail_button).performClick()
        val urls = Robolectric.buildActivity(NewReportUrlDetailActivity::class.java, shadowOf(report).nextStartedActivity).setup().get()
        val urlList = urls.findViewById<RecyclerView>(R.id.ReportUrlDetail)
        urlList.measure(0, 0); urlList.layout(0, 0, 1000, 2000)
        assertEquals("http://phishing.example/",
            urlList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.detailText).text.toString())
        report.findViewById<View>(R.id.previewLayout).performClick()
        val apps = Robolectric.buildActivity(NewReportInstalledAppDetailActivity::class.java, shadowOf(report).nextStartedActivity).setup().get()
        assertEquals(1, apps.findViewById<RecyclerView>(R.id.rpt_installed_appinfo_high_risk_rcv).adapter!!.itemCount)
    }
}
