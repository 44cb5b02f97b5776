package com.telsarix.v3mobilesecurity.privacyscan

import android.app.Notification
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Process
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.DeviceKeyStore
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.SodaSchemeHandlerActivity
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import com.telsarix.v3mobilesecurity.notificationscan.NotificationScanPrefs
import com.telsarix.v3mobilesecurity.notificationscan.service.SodaNotificationListenerService
import com.telsarix.v3mobilesecurity.pincode.PinStore
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberView
import com.telsarix.v3mobilesecurity.pincode.enter
import com.telsarix.v3mobilesecurity.pincode.started
import com.telsarix.v3mobilesecurity.privacyscan.activity.PrivacyScanActivity
import com.telsarix.v3mobilesecurity.privacyscan.activity.PrivacyScanSmsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The Korean build, whose message privacy scan is on offer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko")
class PrivacySmsDetailTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A text message with an ID number is caught by the notification listener; the deep link from=29
     * -> home -> PIN -> privacy scan opens the SMS finds, which show the message's sender and text (as the listener stores them: title + " ", text + "\n").
     */
    @Test
    fun deepLinkShowsTheSmsFind() {
        DeviceKeyStore.install()
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        finishFirstRun(app)
        NotificationScanPrefs().setPrivacyScanEnabled(app, true)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.sms"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.sms"; name = "Messages" }
        })
        val sms = Notification.Builder(app, "sms").setContentTitle("Kim").setContentText("ID 900101-1234567 thanks").build()
        Robolectric.buildService(SodaNotificationListenerService::class.java).create().get().onNotificationPosted(
            StatusBarNotification("com.example.sms", "com.example.sms", 1, null, Process.myUid(), 0, 0, sms, Process.myUserHandle(), 0L))

        PinStore().savePin(app, "1234")
        Robolectric.buildActivity(SodaSchemeHandlerActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("launchsoda://main?from=29"))).setup()
        Robolectric.buildActivity(DummyMain::class.java, started(DummyMain::class.java)).setup()
        idleUntil { true }
        Robolectric.buildActivity(MainActivity::class.java, started(MainActivity::class.java)).setup()
        ShadowDialog.getShownDialogs().firstNotNullOf { it.findViewById<PinCodeNumberView?>(R.id.pin_dialog_numbers) }.enter("1234")
        Robolectric.buildActivity(PrivacyScanActivity::class.java, started(PrivacyScanActivity::class.java)).setup()
        val detail = Robolectric.buildActivity(PrivacyScanSmsDetailActivity::class.java, started(PrivacyScanSmsDetailActivity::class.java)).setup().get()

        val finds = detail.findViewById<RecyclerView>(R.id.sms_recycler_view)
        idleUntil { finds.adapter?.itemCount == 1 }
        finds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        finds.layout(0, 0, 1080, 1920)
        val row = finds.getChildAt(0)
        assertEquals("Kim ", row.findViewById<TextView>(R.id.contentTitle).text.toString())
        assertEquals("ID 900101-1234567 thanks\n", row.findViewById<TextView>(R.id.contentBody).text.toString())
    }
}
