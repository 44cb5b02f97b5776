package com.telsarix.v3mobilesecurity.cleaner

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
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

    /** Selects the first file of a detail page's list, deletes it and returns the result page. */
    private fun deleteFirst(activity: CleanerMainActivity, detail: Fragment, listId: Int, buttonId: Int, checkId: Int = R.id.item_checkbox): Fragment {
        val list = detail.requireView().findViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(checkId).performClick()
        detail.requireView().findViewById<View>(buttonId).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        return page(activity).also { assertEquals("CleanerResultFragment", it.javaClass.simpleName) }
    }

    /** The device's media store: one screenshot row for the file the test made; deleting the row deletes the file. */
    class MediaStoreStandIn : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf("_id", "_data", "date_added", "_display_name", "_size", "orientation", "bucket_display_name")).apply {
                if (shot.exists()) addRow(arrayOf(7L, shot.path, 0L, shot.name, shot.length(), 0, "Screenshots"))
            }
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = if (args?.toList() == listOf("7") && shot.delete()) 1 else 0
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        lateinit var shot: File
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
        val oldApk = File(download.parentFile, "old.apk").apply { writeBytes(ByteArray(5000)) }
        shot = File(download.parentFile, "Pictures/Screenshots/shot.png").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(6000)) }
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)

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
        var result = deleteFirst(cleaner, detail, R.id.recyclerView, R.id.startButton)
        assertEquals(listOf("b.apk"), download.list()!!.toList())
        assertEquals("2.9 KB", result.requireView().findViewById<TextView>(R.id.sizeText).text.toString())

        // OK goes back to the main page, which scans again; the APK page lists both APK files,
        // largest first, and deleting the first frees its size.
        result.requireView().findViewById<View>(R.id.okButton).performClick()
        page(cleaner).requireView().findViewById<View>(R.id.cleaner_main_item_apk).performClick()
        val apks = page(cleaner)
        assertEquals("CleanerDetailApkFragment", apks.javaClass.simpleName)
        result = deleteFirst(cleaner, apks, R.id.cleaner_recycler_view, R.id.btn_cleaner_start)
        assertTrue(!oldApk.exists() && File(download, "b.apk").exists())
        assertEquals("4.9 KB", result.requireView().findViewById<TextView>(R.id.sizeText).text.toString())

        // The screenshot page lists the media store's screenshot; deleting it removes the file.
        result.requireView().findViewById<View>(R.id.okButton).performClick()
        page(cleaner).requireView().findViewById<View>(R.id.cleaner_main_item_screen_shot).performClick()
        val shots = page(cleaner)
        assertEquals("CleanerDetailScreenFragment", shots.javaClass.simpleName)
        result = deleteFirst(cleaner, shots, R.id.cleaner_recycler_view, R.id.btn_cleaner_start, R.id.caution_2)
        assertTrue(!shot.exists())
        assertEquals("5.9 KB", result.requireView().findViewById<TextView>(R.id.sizeText).text.toString())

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
