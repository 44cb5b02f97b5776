package com.telsarix.v3mobilesecurity.report

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.Button
import androidx.work.testing.WorkManagerTestInitHelper
import app.remoteconfig.RemoteUtil
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportLoadingTest {

    /** The loading screen completes even when a busy main thread makes its last tick come after the countdown's end. */
    @Test
    fun loadingCompletesWhenItsLastTickIsLate() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // A five-second loading interval, so the bar's maximum is 5.
        Firebase.remoteConfig.setDefaultsAsync(mapOf<String, Any>(RemoteUtil.report_loading_interval_key to 5000L))
        val lastWeek = ReportDbHandler.startOfWeek() - 1000
        val wait = Robolectric.buildActivity(ReportLoadingActivity::class.java,
            Intent(app, ReportLoadingActivity::class.java).putExtra(ReportUtils.EXTRA_REPORT_ETM, lastWeek)).setup().get()
        // The main thread is held up, as by a slow ad load, until past the countdown's end.
        SystemClock.sleep(ReportUtils.getReportLoadingInterval() + 2500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, wait.findViewById<Button>(R.id.confirm_button).visibility)
    }
}
