package com.telsarix.v3mobilesecurity.main

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.flashlight.FLBridgeActivity
import com.telsarix.v3mobilesecurity.qrcode.QRCodeBaseActivity
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.setting.HelpActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickFeature
import com.telsarix.v3mobilesecurity.soda.R as SodaR
import com.telsarix.v3mobilesecurity.widget.CleanerWidgetProvider
import com.telsarix.v3mobilesecurity.widget.FlashlightWidgetProvider
import com.telsarix.v3mobilesecurity.widget.WidgetBoosterSupport
import com.telsarix.v3mobilesecurity.widget.WidgetCleanerSupport
import com.telsarix.v3mobilesecurity.widget.WidgetFlashLightSupport
import com.telsarix.v3mobilesecurity.widget.WidgetScanSupport
import com.telsarix.v3mobilesecurity.widget.WidgetShortcutSupport
import com.telsarix.v3mobilesecurity.widget.WidgetWiFiSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The home screen's ways into a feature: the menu, the quick-menu notification and a widget. */
@RunWith(RobolectricTestRunner::class)
class WidgetClickTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
    }

    /** Starts the activity an intent names and checks it comes up. */
    private fun open(intent: Intent, expected: Class<out Activity>): Activity {
        assertEquals(expected.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(expected, intent).setup().get()
        assertTrue(!screen.isFinishing)
        return screen
    }

    @Test
    fun widgetClickStartsItsFeature() {
        val widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(FlashlightWidgetProvider::class.java, R.layout.flashlightWidget)
        widgets.getViewFor(id).findViewById<android.view.View>(R.id.widgetButton).performClick()
        val bridge = shadowOf(app).nextStartedActivity
        assertEquals(FLBridgeActivity::class.java.name, bridge.component!!.className)
        // The bridge toggles the torch and closes; this device has no flash, which it reports.
        Robolectric.buildActivity(FLBridgeActivity::class.java, bridge).setup()
        assertEquals(app.getString(R.string.noFlashMessage), ShadowToast.getTextOfLatestToast())

        // The older widgets (declared too): each tap goes through the launcher with its feature's "from", the torch through its bridge.
        for ((widget, from) in listOf(Triple(WidgetScanSupport::class.java, SodaR.layout.widget_scan_layout, SodaR.id.layout_base) to 19,
                Triple(WidgetCleanerSupport::class.java, SodaR.layout.widget_cleaner_layout, SodaR.id.layout_base) to 18,
                Triple(WidgetBoosterSupport::class.java, SodaR.layout.widget_booster_layout, SodaR.id.layout_base) to 17,
                Triple(WidgetShortcutSupport::class.java, SodaR.layout.widget_shortcut_layout, SodaR.id.layout_scan) to 19,
                Triple(WidgetWiFiSupport::class.java, SodaR.layout.widget_wifi_layout, SodaR.id.layout_base) to 32,
                Triple(WidgetFlashLightSupport::class.java, SodaR.layout.widget_flashlight_layout, SodaR.id.layout_base) to -1)) {
            assertTrue(app.packageManager.getReceiverInfo(android.content.ComponentName(app, widget.first), 0).exported)
            widgets.getViewFor(widgets.createWidget(widget.first, widget.second)).findViewById<android.view.View>(widget.third).performClick()
            val started = shadowOf(app).nextStartedActivity
            assertEquals(if (from < 0) FLBridgeActivity::class.java.name else DummyMain::class.java.name, started.component!!.className)
            assertEquals(from, started.getIntExtra("from", -1))
        }
    }

    /** Two cleaner widgets drawn in one update: the first one's button still opens its feature. */
    @Test
    fun cleanerWidgetsDrawnTogetherBothWork() {
        val widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app))
        for (id in widgets.createWidgets(CleanerWidgetProvider::class.java, R.layout.CLEANER_WIDGET, 2)) {
            widgets.getViewFor(id).findViewById<android.view.View>(R.id.WIDGET_BUTTON).performClick()
            assertEquals(18, shadowOf(app).nextStartedActivity?.getIntExtra("from", -1))
        }
    }
}
