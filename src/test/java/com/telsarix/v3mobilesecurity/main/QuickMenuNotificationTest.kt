package com.telsarix.v3mobilesecurity.main

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.remote
import com.telsarix.v3mobilesecurity.ad.resetAdConfig
import com.telsarix.v3mobilesecurity.flashlight.FLBridgeActivity
import com.telsarix.v3mobilesecurity.qrcode.QRCodeBaseActivity
import com.telsarix.v3mobilesecurity.renbero.activity.SecureScreenBridgeActivity
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.setting.HelpActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickFeature
import com.telsarix.v3mobilesecurity.widget.FlashlightWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home screen's ways into a feature: the menu, the quick-menu notification and a widget. */
@RunWith(RobolectricTestRunner::class)
class QuickMenuNotificationTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
    }

    @After
    fun tearDown() {
        resetAdConfig()
        System.clearProperty("pointhome.dashboard_url")
    }

    /** Starts the activity an intent names and checks it comes up. */
    private fun open(intent: Intent, expected: Class<out Activity>): Activity {
        assertEquals(expected.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(expected, intent).setup().get()
        assertTrue(!screen.isFinishing)
        return screen
    }

    /**
     * The foreground service posts the ongoing quick menu. With the cash reward on, its six slots hold home, cleaner,
     * QR code, torch, secure screen and cash reward (do-not-disturb only up to API 26); each starts its feature (the
     * cleaner and the status button: ShortcutWidgetTest, ScanShortcutTest). Home and the notification's own tap open
     * the launcher for the home screen (from 1, the scan shortcut; from 15), QR code its scanner, the torch goes
     * through its bridge, the secure screen's bridge asks for the overlay access first, and the cash reward opens the
     * PointHome dashboard from the home screen.
     */
    @Test
    @Config(qualifiers = "ko")
    fun quickMenuNotificationActionsStartTheirFeatures() {
        finishFirstRun(app)
        System.setProperty("pointhome.dashboard_url", "http://127.0.0.1/pointhome/dashboard")
        remote("cash_reward_setting" to """{"serviceStatus":1,"adminStatus":1}""")
        Robolectric.buildService(StaticService::class.java, Intent().putExtra(StaticService.REQ_CODE_KEY, StaticService.REQ_FOREGROUND)).create().startCommand(0, 1)
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(1105)
        assertTrue(notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        val items = QuickEditActivity.loadSavedItems(app)
        assertEquals(listOf(QuickFeature.MAIN, QuickFeature.CLEANER, QuickFeature.QRCODE, QuickFeature.FLASH, QuickFeature.SCREEN, QuickFeature.REWARD), items)
        val buttons = listOf(R.id.quick_btn_1, R.id.quick_btn_2, R.id.quick_btn_3,
            R.id.quick_btn_4, R.id.quick_btn_5, R.id.quick_btn_6)
        val view = notification.contentView.apply(app, FrameLayout(app))
        fun tap(item: QuickFeature): Intent {
            view.findViewById<View>(buttons[items.indexOf(item)]).performClick()
            return shadowOf(app).nextStartedActivity
        }

        val home = tap(QuickFeature.MAIN)
        assertEquals(DummyMain::class.java.name, home.component!!.className)
        assertEquals(1, home.getIntExtra("from", -1))
        notification.contentIntent.send()
        assertEquals(15, shadowOf(app).nextStartedActivity.getIntExtra("from", -1))

        open(tap(QuickFeature.QRCODE), QRCodeBaseActivity::class.java)
        val torch = tap(QuickFeature.FLASH)
        assertEquals(FLBridgeActivity::class.java.name, torch.component!!.className)
        Robolectric.buildActivity(FLBridgeActivity::class.java, torch).setup()
        assertEquals(app.getString(R.string.noFlashMessage), ShadowToast.getTextOfLatestToast())
        open(tap(QuickFeature.SCREEN), SecureScreenBridgeActivity::class.java)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        val reward = tap(QuickFeature.REWARD)
        assertEquals(30, reward.getIntExtra("from", -1))
        val dummy = Robolectric.buildActivity(DummyMain::class.java, reward).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val next = generateSequence { shadowOf(dummy).nextStartedActivity }.first { it.component?.className == MainActivity::class.java.name }
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // The open waits for the slider's build, which answers on the main thread.
        fun dashboard() = ShadowDialog.getShownDialogs().filter { it.isShowing }
            .map { it.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) }.filterIsInstance<WebView>().firstOrNull()
        repeat(50) { if (dashboard() == null) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() } }
        val page = dashboard()!!
        assertEquals("http://127.0.0.1/pointhome/dashboard", shadowOf(page).lastLoadedUrl)
    }
}
