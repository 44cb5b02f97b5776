package com.telsarix.v3mobilesecurity.widget

import android.app.AppOpsManager
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.CleanerMainActivity
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.EulaManager
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.ScanEventHandler
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickFeature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class ShortcutWidgetTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        EulaManager().setAgreed(app, true)
        ShadowEnvironment.addExternalDir("primary")
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    /** Follows an entry intent through DummyMain and the home screen and checks the cleaner opens. */
    private fun assertOpensTheCleaner(entry: Intent) {
        assertEquals(DummyMain::class.java.name, entry.component!!.className)
        val dummy = Robolectric.buildActivity(DummyMain::class.java, entry).setup().get()
        val home = shadowOf(dummy).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(opened.toString(), CleanerMainActivity::class.java.name in opened)
    }

    /**
     * A weak point found by the check lights the shortcut widget's badge; its cleaner button, the cleaner
     * widget and the quick-menu notification's cleaner item open the cleaner.
     */
    @Test
    fun widgetUpdatesItsBadgeAndOpensTheCleaner() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(ShortcutWidgetProvider::class.java, R.layout.shortcutWidget)
        assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById<View>(R.id.shortcutBadge).visibility)

        ScanEventHandler().onDeviceCheckResult(4, 1)
        WidgetUpdater.updateScanWidgets(app)
        shadowOf(Looper.getMainLooper()).idle()
        val view = widgets.getViewFor(id)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.shortcutBadge).visibility)

        view.findViewById<View>(R.id.shortcutCleanerButton).performClick()
        assertOpensTheCleaner(shadowOf(app).nextStartedActivity)

        // The cleaner widget's button and the quick-menu notification's cleaner item open it too.
        val cleanerId = widgets.createWidget(CleanerWidgetProvider::class.java, R.layout.CLEANER_WIDGET)
        widgets.getViewFor(cleanerId).findViewById<View>(R.id.WIDGET_BUTTON).performClick()
        assertOpensTheCleaner(shadowOf(app).nextStartedActivity)

        Robolectric.buildService(StaticService::class.java, Intent().putExtra(StaticService.REQ_CODE_KEY, StaticService.REQ_FOREGROUND)).create().startCommand(0, 1)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(1105)
        val slot = QuickEditActivity.loadSavedItems(app).indexOf(QuickFeature.CLEANER)
        val buttons = listOf(R.id.quick_btn_1, R.id.quick_btn_2, R.id.quick_btn_3,
            R.id.quick_btn_4, R.id.quick_btn_5, R.id.quick_btn_6)
        notification.contentView.apply(app, FrameLayout(app)).findViewById<View>(buttons[slot]).performClick()
        assertOpensTheCleaner(shadowOf(app).nextStartedActivity)
    }
}
