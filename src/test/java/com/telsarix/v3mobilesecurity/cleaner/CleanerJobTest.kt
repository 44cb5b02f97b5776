package com.telsarix.v3mobilesecurity.cleaner

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.AppOpsManager
import android.content.Context
import android.os.Environment
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.fragment.MainMenuFragment
import com.telsarix.v3mobilesecurity.notimgr.NotificationIds
import com.telsarix.v3mobilesecurity.setting.FeatureAlarmReceiver
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CleanerJobTest {

    private fun idle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    private fun page(activity: CleanerMainActivity): Fragment {
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host.childFragmentManager.fragments.first()
    }

    /** Home menu "cleaner" -> CleanerMainActivity, which finds the downloads on storage. */
    @Test
    fun homeMenuOpensCleanerThatFindsDownloads() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        ShadowEnvironment.addExternalDir("primary")
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        val download = File(Environment.getStorageDirectory(), "self/primary/" + Environment.DIRECTORY_DOWNLOADS)
        download.mkdirs()
        File(download, "a.pdf").writeBytes(ByteArray(3000))
        File(download, "b.apk").writeBytes(ByteArray(2000))

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        val menu = main.supportFragmentManager.findFragmentById(R.id.fragment_main_menu) as MainMenuFragment
        menu.itemClickListener(MainMenuItem.MENU_PRIVACY_CLEANER)
        val started = shadowOf(main).nextStartedActivity
        assertEquals(CleanerMainActivity::class.java.name, started.component!!.className)

        val cleaner = Robolectric.buildActivity(CleanerMainActivity::class.java, started).setup().get()
        val page = page(cleaner)
        assertEquals("CleanerMainFragment", page.javaClass.simpleName)

        // The downloads entry lists the two files; the user selects the first and deletes it.
        page.requireView().findViewById<View>(R.id.cleaner_main_item_download).performClick()
        val detail = page(cleaner)
        assertEquals("CleanerDetailDownloadFragment", detail.javaClass.simpleName)
        val list = detail.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_checkbox).performClick()
        detail.requireView().findViewById<View>(R.id.startButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val result = page(cleaner)
        assertEquals("CleanerResultFragment", result.javaClass.simpleName)
        assertEquals(1, download.listFiles()!!.size)
        assertTrue(result.requireView().findViewById<TextView>(R.id.sizeText).text.isNotEmpty())

        // The result page schedules the cleaner reminder a week ahead, weekly; when it fires, the reminder
        // is posted and the home shows the cleaner hint.
        val week = 7L * 24 * 60 * 60 * 1000
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val alarm = alarms.scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.action == FeatureAlarmReceiver.ACTION_PRIVACY_CLEANER_ALARM }
        assertEquals(week, alarm.intervalMs)
        assertTrue(alarm.triggerAtMs - System.currentTimeMillis() in week - 60_000..week)
        assertFalse(PreferenceStore.getBoolean(app, "cleaner_inform", false))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        alarms.fireAlarm(alarm)
        idle()
        assertTrue(PreferenceStore.getBoolean(app, "cleaner_inform", false))
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification(NotificationIds.NotificationTags.featureAlertCleaner, NotificationIds.notificationId))
    }
}
