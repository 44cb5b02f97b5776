package com.telsarix.v3mobilesecurity.cleaner

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.graphics.BitmapFactory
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
import com.telsarix.v3mobilesecurity.privacyscan.DevicePhotos
import com.telsarix.v3mobilesecurity.setting.FeatureAlarmReceiver
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.awt.image.BufferedImage
import java.io.File
import java.io.RandomAccessFile
import javax.imageio.ImageIO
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
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CleanerJobTest {

    private fun idle() = repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }

    private fun page(activity: CleanerMainActivity): Fragment {
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host.childFragmentManager.fragments.first()
    }

    /** Lays out a detail page's list and taps the given view of its first entry. */
    private fun select(detail: Fragment, listId: Int, checkId: Int): View {
        val list = detail.requireView().findViewById<RecyclerView>(listId)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(1)!!.itemView.apply { findViewById<View>(checkId).performClick() }
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Selects the first file of a detail page's list, deletes it and returns the result page. */
    private fun deleteFirst(activity: CleanerMainActivity, detail: Fragment, listId: Int, buttonId: Int, checkId: Int = R.id.item_checkbox): Fragment {
        select(detail, listId, checkId)
        detail.requireView().findViewById<View>(buttonId).performClick()
        confirm()
        return waitPage(activity, "CleanerResultFragment")
    }

    private fun waitPage(activity: CleanerMainActivity, name: String): Fragment {
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); page(activity).let { if (it.javaClass.simpleName == name) return it } }
        return page(activity).also { assertEquals(name, it.javaClass.simpleName) }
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
        val shot = DevicePhotos.add(File(download.parentFile, "Pictures/Screenshots"), "shot.png", 1, 1).apply { writeBytes(ByteArray(6000)) }
        Robolectric.setupContentProvider(DevicePhotos::class.java, MediaStore.AUTHORITY)
        // A 700 MB+ video, an app unused for 100 days, and three photos: two the same, one not.
        val big = File(download.parentFile, "Movies/big.mp4").apply { parentFile!!.mkdirs(); RandomAccessFile(this, "rw").use { it.setLength(StorageCleaner.LARGE_FILE_SIZE + 1) } }
        val apkFile = File(app.cacheDir, "unused.apk").apply { writeBytes(ByteArray(8000)); setLastModified(System.currentTimeMillis() - 100L * 24 * 3600 * 1000) }
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "org.unused"; applicationInfo = ApplicationInfo().apply { packageName = "org.unused"; sourceDir = apkFile.path; publicSourceDir = apkFile.path } })
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.unused"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.unused"; name = "org.unused.Main" } })
        val camera = File(Environment.getExternalStorageDirectory(), "DCIM/Camera")
        val photos = (0..2).map { DevicePhotos.add(camera, "p$it.png", 64, 64) }
        ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB).apply { createGraphics().fillRect(0, 0, 32, 64) }, "png", photos[2])
        // Robolectric's native graphics looks up its JNI classes on first use, which aborts on a worker thread.
        BitmapFactory.decodeFile(photos[2].path)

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

        // The large-file page lists the 700 MB+ video; deleting it frees its size.
        result.requireView().findViewById<View>(R.id.okButton).performClick()
        page(cleaner).requireView().findViewById<View>(R.id.cleaner_main_item_large).performClick()
        val large = page(cleaner)
        assertEquals("CleanerDetailLargeFragment", large.javaClass.simpleName)
        result = deleteFirst(cleaner, large, R.id.cleaner_recycler_view, R.id.btn_cleaner_start)
        assertTrue(!big.exists())
        assertEquals("700 MB", result.requireView().findViewById<TextView>(R.id.sizeText).text.toString())

        // The similar-photo page finds the two same photos as duplicates; deleting one frees its size.
        result.requireView().findViewById<View>(R.id.okButton).performClick()
        page(cleaner).requireView().findViewById<View>(R.id.cleaner_main_item_similar_image).performClick()
        page(cleaner).requireView().findViewById<View>(R.id.duplicateLayout).performClick()
        val groups = waitPage(cleaner, "CleanerImageListFragment")
        assertEquals(3, groups.requireView().findViewById<RecyclerView>(R.id.cleaner_recycler_view).adapter!!.itemCount)
        val size = photos[1].length()
        result = deleteFirst(cleaner, groups, R.id.cleaner_recycler_view, R.id.btn_cleaner_start, R.id.checkIcon)
        assertEquals(listOf(true, false, true), photos.map { it.exists() })
        assertEquals("$size B", result.requireView().findViewById<TextView>(R.id.sizeText).text.toString())

        // The unused-app page lists the app with its size; its delete opens the system uninstall,
        // and the app's removal takes it off the list.
        result.requireView().findViewById<View>(R.id.okButton).performClick()
        page(cleaner).requireView().findViewById<View>(R.id.cleaner_main_item_old).performClick()
        val apps = page(cleaner)
        assertEquals("CleanerDetailOldFragment", apps.javaClass.simpleName)
        val row = select(apps, R.id.cleaner_recycler_view, R.id.selection_toggle)
        assertEquals("7.8 KB", row.findViewById<TextView>(R.id.file_size).text.toString())
        confirm()
        assertEquals(Uri.parse("package:org.unused"), shadowOf(cleaner).nextStartedActivity.apply { assertEquals(Intent.ACTION_DELETE, action) }.data)
        pm.deletePackage("org.unused")
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.unused")))
        idle()
        assertEquals(View.VISIBLE, apps.requireView().findViewById<View>(R.id.no_data).visibility)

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
