package com.telsarix.v3mobilesecurity.main

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.AppResources
import com.telsarix.v3mobilesecurity.flashlight.FLBridgeActivity
import com.telsarix.v3mobilesecurity.qrcode.QRCodeBaseActivity
import com.telsarix.v3mobilesecurity.service.StaticService
import com.telsarix.v3mobilesecurity.setting.HelpActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickEditActivity
import com.telsarix.v3mobilesecurity.setting.quick.QuickFeature
import com.telsarix.v3mobilesecurity.widget.FlashlightWidgetProvider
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
class QuickMenuNotificationTest {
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
    fun quickMenuNotificationActionStartsItsFeature() {
        Robolectric.buildService(StaticService::class.java, Intent().putExtra(StaticService.REQ_CODE_KEY, StaticService.REQ_FOREGROUND)).create().startCommand(0, 1)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(1105)
        assertTrue(notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        val slot = QuickEditActivity.loadSavedItems(app).indexOf(QuickFeature.QRCODE)
        val buttons = listOf(AppResources.ViewIds.quick_btn_1, AppResources.ViewIds.quick_btn_2, AppResources.ViewIds.quick_btn_3,
            AppResources.ViewIds.quick_btn_4, AppResources.ViewIds.quick_btn_5, AppResources.ViewIds.quick_btn_6)
        val view = notification.contentView.apply(app, FrameLayout(app))
        view.findViewById<android.view.View>(buttons[slot]).performClick()
        assertEquals(QRCodeBaseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
