package com.telsarix.v3mobilesecurity.privacyscan

import android.Manifest
import android.app.AppOpsManager
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.mlkit.vision.text.TextRecognizer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.pincode.PinStore
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberView
import com.telsarix.v3mobilesecurity.pincode.enter
import com.telsarix.v3mobilesecurity.pincode.started
import com.telsarix.v3mobilesecurity.privacyscan.activity.PrivacyScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration

private val app get() = RuntimeEnvironment.getApplication()
internal val dcim get() = File(ShadowEnvironment.addExternalDir("primary"), "DCIM")

internal fun idleUntil(done: () -> Boolean) {
    repeat(200) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); if (done()) return; Thread.sleep(50) }
}

internal fun page(activity: PrivacyScanActivity): Fragment {
    idleUntil { true }
    val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
    return host.childFragmentManager.fragments.first()
}

/** A device whose photos are in [DevicePhotos]: home menu -> PIN -> the privacy scan screen. */
internal fun openPrivacyScan(): PrivacyScanActivity {
    dcim.mkdirs()
    WorkManagerTestInitHelper.initializeTestWorkManager(app)
    PreferenceStore.putBoolean(app, "initscancompleted", true)
    PreferenceStore.putBoolean(app, "guidewizard", true)
    shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.POST_NOTIFICATIONS)
    shadowOf(app.getSystemService(AppOpsManager::class.java))
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
    Robolectric.setupContentProvider(DevicePhotos::class.java, "media")
    // The passport page (the portrait photo) shows its number on a line of its own.
    TextRecognizer.reader = java.util.function.Function { if (it.height > it.width) "PASSPORT\nM12345678" else "a cat" }

    PinStore().savePin(app, "1234")
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    while (shadowOf(main).nextStartedActivity != null) Unit
    main.dispatchMenuAction(MainMenuItem.MENU_PRIVACY_SCAN)
    ShadowDialog.getLatestDialog().findViewById<PinCodeNumberView>(R.id.pin_dialog_numbers).enter("1234")
    val scan = Robolectric.buildActivity(PrivacyScanActivity::class.java, started(PrivacyScanActivity::class.java)).setup().get()
    ShadowDialog.getLatestDialog()?.dismiss()
    return scan
}

@RunWith(RobolectricTestRunner::class)
class PrivacyScanJobTest {
    /**
     * Home menu -> PIN -> privacy scan: the scan reads the text of the photos and records the passport photo only;
     * the user then opens the finds and deletes the passport photo from the device.
     */
    @Test
    fun scanRecordsThePassportPhotoAndTheUserDeletesIt() {
        val passport = DevicePhotos.add(dcim, "passport.png", 64, 96)
        DevicePhotos.add(dcim, "cat.png", 96, 64)
        val scan = openPrivacyScan()
        // The progress screen's pictures fade in turn without end: no frames are drawn here.
        ShadowChoreographer.setPaused(true)
        page(scan).requireView().findViewById<View>(R.id.startButton).performClick()
        idleUntil { ReportDbHandler().listImageScansByType(100)?.isNotEmpty() == true && !ImageScanner2.getInstance().isRunning() }
        assertEquals(listOf(passport.path), ReportDbHandler().listImageScansByType(100)!!.map { it.imageUri })
        assertFalse(scan.isFinishing)

        idleUntil { page(scan).view?.findViewById<View>(R.id.confirm_button) != null }
        page(scan).requireView().findViewById<View>(R.id.confirm_button).performClick()
        page(scan).requireView().findViewById<View>(R.id.priv_scan_main_report_button).performClick()
        val finds = page(scan).requireView().findViewById<RecyclerView>(R.id.image_recycler_view)
        idleUntil { finds.adapter?.itemCount == 1 }
        assertEquals(page(scan).javaClass.simpleName, 1, finds.adapter?.itemCount)
        // No frames are drawn (see above): the list is laid out here.
        finds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        finds.layout(0, 0, 1080, 1920)
        finds.getChildAt(0).performLongClick()
        page(scan).requireView().findViewById<View>(R.id.remove_button).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { !passport.exists() && ReportDbHandler().listImageScansByType(100)!!.isEmpty() }
        assertFalse(passport.exists())
        assertEquals(0, ReportDbHandler().listImageScansByType(100)!!.size)
    }
}
