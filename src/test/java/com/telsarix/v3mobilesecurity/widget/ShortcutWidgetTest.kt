package com.telsarix.v3mobilesecurity.widget

import android.app.AppOpsManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.AppResources
import com.telsarix.v3mobilesecurity.cleaner.CleanerMainActivity
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.EulaManager
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.ScanEventHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class ShortcutWidgetTest {

    /** A weak point found by the check lights the shortcut widget's badge; its cleaner button opens the cleaner. */
    @Test
    fun widgetUpdatesItsBadgeAndOpensTheCleaner() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        EulaManager().setAgreed(app, true)
        ShadowEnvironment.addExternalDir("primary")
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(ShortcutWidgetProvider::class.java, AppResources.LayoutIds.shortcutWidget)
        assertEquals(View.INVISIBLE, widgets.getViewFor(id).findViewById<View>(AppResources.ViewIds.shortcutBadge).visibility)

        ScanEventHandler().onDeviceCheckResult(4, 1)
        WidgetUpdater.updateScanWidgets(app)
        shadowOf(Looper.getMainLooper()).idle()
        val view = widgets.getViewFor(id)
        assertEquals(View.VISIBLE, view.findViewById<View>(AppResources.ViewIds.shortcutBadge).visibility)

        view.findViewById<View>(AppResources.ViewIds.shortcutCleanerButton).performClick()
        val entry = shadowOf(app).nextStartedActivity
        assertEquals(DummyMain::class.java.name, entry.component!!.className)
        val dummy = Robolectric.buildActivity(DummyMain::class.java, entry).setup().get()
        val home = shadowOf(dummy).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        val opened = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(opened.toString(), CleanerMainActivity::class.java.name in opened)
    }
}
