package com.telsarix.security.antivirus

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.antivirus.ScanActivity
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.widget.ScanWidgetProvider
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanShortcutTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun started(from: Activity?, cls: Class<*>): Intent {
        while (true) {
            val next = (if (from == null) shadowOf(app).nextStartedActivity else shadowOf(from).nextStartedActivity)
                ?: throw AssertionError("${cls.simpleName} not started")
            if (next.component?.className == cls.name) return next
        }
    }

    /** A click that goes through the launcher to home, which starts the shortcut scan. */
    private fun assertStartsShortcutScan(click: () -> Unit) {
        click()
        val dummy = Robolectric.buildActivity(DummyMain::class.java, started(null, DummyMain::class.java)).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, started(dummy, MainActivity::class.java)).setup().get()
        assertEquals(ScanType.SCANTYPE_SHORTCUT.code, started(main, ScanActivity::class.java).getIntExtra("scantype", -1))
    }

    /** Once the first scan is done, the scan widget and the quick menu's status button start the shortcut scan. */
    @Test
    fun scanWidgetAndQuickMenuStartTheShortcutScan() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)

        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(ScanWidgetProvider::class.java, R.layout.SCAN_WIDGET)
        assertStartsShortcutScan { widgets.getViewFor(id).findViewById<View>(R.id.WIDGET_BUTTON).performClick() }

        Robolectric.buildService(StaticService::class.java, Intent().putExtra(StaticService.REQ_CODE_KEY, StaticService.REQ_FOREGROUND)).create().startCommand(0, 1)
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(1105)
        val quick = notification.contentView.apply(app, FrameLayout(app))
        assertStartsShortcutScan { quick.findViewById<View>(R.id.status_btn).performClick() }
    }
}
