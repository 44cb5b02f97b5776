package com.telsarix.v3mobilesecurity.privategallery

import android.Manifest
import android.app.AppOpsManager
import android.os.Environment
import android.view.View
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.privacyscan.DevicePhotos
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import model2.PGalleryModel

/** A device with one photo (or video, [name] *.mp4) in the gallery (its MediaStore row and file, in [folder]), the app's permissions given. */
internal fun photoOnTheDevice(name: String = "beach.png", folder: String = "DCIM"): File {
    val app = RuntimeEnvironment.getApplication()
    WorkManagerTestInitHelper.initializeTestWorkManager(app)
    PreferenceStore.putBoolean(app, "initscancompleted", true)
    PreferenceStore.putBoolean(app, "guidewizard", true)
    shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS)
    shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
    ShadowEnvironment.addExternalDir("primary")
    // The gallery lists the photos under the external storage directory.
    val photo = DevicePhotos.add(File(Environment.getExternalStorageDirectory(), folder), name, 64, 64)
    Robolectric.setupContentProvider(DevicePhotos::class.java, "media")
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000)
    return photo
}

@RunWith(RobolectricTestRunner::class)
class PrivateGalleryTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Home menu -> gallery lock -> a photo folder -> the chosen photo moves into the vault and leaves the gallery. */
    @Test
    fun theChosenPhotoMovesIntoTheVault() {
        val photo = photoOnTheDevice()
        hideThroughGalleryLock(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        assertEquals(listOf(photo.path), ReportDbHandler().listBlockedItems()!!.map { it.oriPath })
        idleUntil { !photo.exists() }
        assertFalse(photo.exists())
        assertEquals(1, File(PrivateGalleryUtils.galleryPath).list()!!.size)
    }
}

/** A restore from the vault (its own class: the app keeps its database for the whole run). */
@RunWith(RobolectricTestRunner::class)
class PrivateGalleryRestoreTest {
    /**
     * A photo without an extension, in a folder whose name has a dot, is hidden; a new one of the same name
     * comes in; restoring the hidden photo from the vault puts it back beside the new one as "scan (1)".
     */
    @Test
    fun theRestoredPhotoGoesBesideANewOneOfTheSameName() {
        val photo = photoOnTheDevice("scan", "DCIM/Trip.2024")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        hideThroughGalleryLock(main)
        idleUntil { !photo.exists() }
        photo.writeText("a new photo")

        main.dispatchMenuAction(MainMenuItem.MENU_GALLERY_LOCK)
        val selection = Robolectric.buildActivity(PGSelectionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val folders = selection.findViewById<RecyclerView>(R.id.pg_selection_list)
        idleUntil { folders.childCount >= 3 }
        folders.getChildAt(1).performClick()
        val vault = Robolectric.buildActivity(PGMultiViewActivity::class.java, shadowOf(selection).nextStartedActivity).setup().get()
        val grid = vault.findViewById<GridView>(R.id.grid_view)
        idleUntil { grid.adapter?.count == 1 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.getChildAt(0).findViewById<View>(R.id.gridThumbnail).performLongClick()
        vault.findViewById<View>(R.id.button_secondary).performClick()
        idleUntil { ReportDbHandler().listBlockedItems().isNullOrEmpty() }
        assertEquals(0, ReportDbHandler().listBlockedItems()?.size ?: 0)
        assertTrue(File(photo.parentFile, "scan (1)").exists())
        assertEquals("a new photo", photo.readText())
    }
}

/** A vault row saved without a time (its own class: the app keeps its database for the whole run). */
@RunWith(RobolectricTestRunner::class)
class PrivateGalleryUntimedRowTest {
    @Test
    fun aRowWithoutTimeStillLoads() {
        ReportDbHandler().insertBlockedItem(PGalleryModel().apply { oriPath = "/DCIM/old.png" })
        assertEquals(listOf("/DCIM/old.png"), ReportDbHandler().listBlockedItems()!!.map { it.oriPath })
    }
}

/** Home menu -> gallery lock -> the device's folder (one item) -> the item is chosen and hidden; returns the folder's screen. */
internal fun hideThroughGalleryLock(main: MainActivity): PGMultiViewActivity {
    while (shadowOf(main).nextStartedActivity != null) Unit
    main.dispatchMenuAction(MainMenuItem.MENU_GALLERY_LOCK)
    val selection = Robolectric.buildActivity(PGSelectionActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    val folders = selection.findViewById<RecyclerView>(R.id.pg_selection_list)
    idleUntil { folders.childCount == 2 }
    folders.getChildAt(1).performClick()

    val gallery = Robolectric.buildActivity(PGMultiViewActivity::class.java, shadowOf(selection).nextStartedActivity).setup().get()
    val grid = gallery.findViewById<GridView>(R.id.grid_view)
    idleUntil { grid.adapter?.count == 1 }
    assertEquals(1, grid.adapter?.count)
    grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    grid.layout(0, 0, 1080, 1920)
    grid.getChildAt(0).findViewById<View>(R.id.gridThumbnail).performLongClick()
    gallery.findViewById<View>(R.id.button_primary).performClick()
    idleUntil { ReportDbHandler().listBlockedItems()?.isNotEmpty() == true }
    return gallery
}
