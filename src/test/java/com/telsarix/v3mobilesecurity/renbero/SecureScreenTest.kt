package com.telsarix.v3mobilesecurity.renbero

import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import app.renbero.prefs.BackgroundPattern
import app.renbero.prefs.SecureScreenSettings
import applock.PowerDownPrefs
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import com.telsarix.v3mobilesecurity.renbero.activity.SecureLoadImageGridActivity
import com.telsarix.v3mobilesecurity.renbero.activity.SecureScreenBridgeActivity
import com.telsarix.v3mobilesecurity.renbero.activity.SecureScreenImageCropActivity
import com.telsarix.v3mobilesecurity.renbero.view.SecureScreenView
import com.telsarix.v3mobilesecurity.urlscan.service.UrlScanAccService
import com.telsarix.v3mobilesecurity.widget.SecureScreenWidgetProvider
import com.canhub.cropper.CropImageView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class SecureScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The device's photo store: one image. */
    class Photos : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
            MatrixCursor(projection).apply { addRow(projection!!.map { if (it == "_data") photo.path else 1 }) }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "a.jpg")
    }

    @Before
    fun setUp() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "initscancompleted", true)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
            app.packageName + "/" + UrlScanAccService::class.java.name)
        ShadowSettings.setCanDrawOverlays(true)
    }

    /** Hands the intents started for the accessibility service to it, as the system does. */
    private fun deliver(service: ServiceController<UrlScanAccService>) {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            service.withIntent(intent).startCommand(0, 1)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Widget -> bridge -> the accessibility service shows the overlay; its custom background opens the image grid, whose crop becomes the background. */
    @Test
    fun widgetShowsOverlayWhoseImageGridAndCropSetItsBackground() {
        photo.outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val service = Robolectric.buildService(UrlScanAccService::class.java).create()
        val widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(SecureScreenWidgetProvider::class.java, R.layout.SECURE_SCREEN_WIDGET)
        widgets.getViewFor(id).findViewById<View>(R.id.WIDGET_BUTTON).performClick()
        val bridge = shadowOf(app).nextStartedActivity
        assertEquals(SecureScreenBridgeActivity::class.java.name, bridge.component!!.className)
        Robolectric.buildActivity(SecureScreenBridgeActivity::class.java, bridge).setup()
        deliver(service)
        deliver(service)
        assertTrue(SecureScreenSettings(app).isSecureScreenOn)
        val windows = Shadow.extract<ShadowWindowManagerImpl>(service.get().getSystemService(WindowManager::class.java)).views
        val overlay = windows.filterIsInstance<SecureScreenView>().single()
        // The widget shows the filter on.
        val icon = widgets.getViewFor(id).findViewById<ImageView>(R.id.WIDGET_ICON)
        assertEquals(R.drawable.ICON_ON, shadowOf(icon.drawable).createdFromResId)

        // With the all-files access given, the background "custom" option opens the image grid over the device's photos.
        ShadowEnvironment.addExternalDir("primary")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        PowerDownPrefs.setPowerDownEnabled(app, false)
        Robolectric.setupContentProvider(Photos::class.java, "media")
        overlay.findViewById<View>(R.id.backgroundCheckbox04).performClick()
        val grid = shadowOf(app).nextStartedActivity
        assertEquals(SecureLoadImageGridActivity::class.java.name, grid.component!!.className)
        val gridController = Robolectric.buildActivity(SecureLoadImageGridActivity::class.java, grid).setup()
        val gridScreen = gridController.get()
        val list = gridScreen.findViewById<RecyclerView>(R.id.renberoLoadRecycleView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.vk).performClick()
        val crop = shadowOf(gridScreen).nextStartedActivityForResult.intent
        assertEquals(SecureScreenImageCropActivity::class.java.name, crop.component!!.className)
        assertEquals(photo.path, crop.getStringExtra(SecureScreenImageCropActivity.INTENT_IMAGE_PATH_KEY))

        // The crop is saved as the overlay's background; the grid closes, and the overlay comes back.
        val cropScreen = Robolectric.buildActivity(SecureScreenImageCropActivity::class.java, crop).setup().get()
        val cropView = cropScreen.findViewById<CropImageView>(R.id.crop_image_view)
        cropView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        cropView.layout(0, 0, 1080, 1920)
        // The view decodes the picked file through the GPU's texture limit (EGL), which Robolectric lacks: it gets the decoded image.
        cropView.setImageBitmap(BitmapFactory.decodeFile(photo.path))
        cropScreen.findViewById<View>(R.id.btn_action).performClick()
        idleUntil { cropScreen.isFinishing }
        assertTrue(cropScreen.isFinishing)
        assertEquals(BackgroundPattern.Custom, SecureScreenSettings(app).backgroundPattern)
        assertTrue(app.getFileStreamPath("v3mobileSecurityCustomRenbeRo.png").length() > 0)
        shadowOf(gridScreen).receiveResult(crop, shadowOf(cropScreen).resultCode, null)
        assertTrue(gridScreen.isFinishing)
        gridController.pause().stop().destroy()
        deliver(service)
        deliver(service)
        val back = Shadow.extract<ShadowWindowManagerImpl>(service.get().getSystemService(WindowManager::class.java)).views
        assertEquals(View.VISIBLE, back.filterIsInstance<SecureScreenView>().single().visibility)
    }
}
