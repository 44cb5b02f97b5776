package com.telsarix.v3mobilesecurity.privacyscan

import android.app.NotificationManager
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberView
import com.telsarix.v3mobilesecurity.pincode.enter
import com.telsarix.v3mobilesecurity.pincode.started
import com.telsarix.v3mobilesecurity.privacyscan.activity.PrivacyScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.io.File

/**
 * The photo scan finds the passport photo and posts the image scan notice; the notice (from=28) -> home -> PIN
 * -> privacy scan opens the finds, the user chooses the photo and hides it. Returns the photo's file.
 */
internal fun hideThePassportFromTheNotice(): File {
    val app = RuntimeEnvironment.getApplication()
    finishFirstRun(app)
    val passport = DevicePhotos.add(dcim, "passport.png", 64, 96)
    DevicePhotos.add(dcim, "cat.png", 96, 64)
    val scan = openPrivacyScan()
    ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000)
    ShadowChoreographer.setPaused(true)
    page(scan).requireView().findViewById<View>(R.id.startButton).performClick()
    val notices = shadowOf(app.getSystemService(NotificationManager::class.java))
    idleUntil { !ImageScanner2.getInstance().isRunning() && notices.getNotification("privacy.image", 1105) != null }
    scan.finish()
    while (shadowOf(app).nextStartedActivity != null) Unit

    Robolectric.buildActivity(DummyMain::class.java, shadowOf(notices.getNotification("privacy.image", 1105).contentIntent).savedIntent).setup()
    Robolectric.buildActivity(MainActivity::class.java, started(MainActivity::class.java)).setup()
    ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<PinCodeNumberView?>(R.id.pin_dialog_numbers) != null }
        .findViewById<PinCodeNumberView>(R.id.pin_dialog_numbers).enter("1234")
    val finds = Robolectric.buildActivity(PrivacyScanActivity::class.java, started(PrivacyScanActivity::class.java)).setup().get()
    ShadowDialog.getLatestDialog()?.dismiss()
    val list = page(finds).requireView().findViewById<RecyclerView>(R.id.image_recycler_view)
    idleUntil { list.adapter?.itemCount == 1 }
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    list.getChildAt(0).performLongClick()
    page(finds).requireView().findViewById<View>(R.id.hide_button).performClick()
    // The first hide explains the vault once.
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_right).performClick()
    idleUntil { !passport.exists() && ReportDbHandler().listBlockedItems()?.isNotEmpty() == true }
    finds.finish()
    return passport
}

/** The Korean build, whose image scan notice opens the finds. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko")
class ImageScanJobTest {
    /** Scan -> notice -> the finds list the passport photo only -> the chosen photo moves into the vault. */
    @Test
    fun theNoticeOpensTheFindsAndTheChosenPhotoMovesIntoTheVault() {
        val passport = hideThePassportFromTheNotice()
        val vault = ReportDbHandler().listBlockedItems()!!
        assertEquals(listOf(passport.path), vault.map { it.oriPath })
        assertFalse(passport.exists())
        assertTrue(File(vault.single().pgOriPath).exists())
    }
}
