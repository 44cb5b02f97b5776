package com.telsarix.v3mobilesecurity.pincode

import android.content.Intent
import android.view.View
import android.widget.GridView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.pincode.customview.PinCodeNumberView
import com.telsarix.v3mobilesecurity.pincode.customview.SecretCameraEmptyActivity
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import com.telsarix.v3mobilesecurity.privategallery.PGMultiViewActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Apart from PinCodeJobsTest: the lock service keeps its state in the process, as on a device. */
@RunWith(RobolectricTestRunner::class)
class IntruderPhotoTest {
    @Test
    fun fifthWrongPinTakesAnIntruderPhotoThatTheAppLockScreenShows() {
        val lock = lockScreenOf("com.example.mail").get()
        val numbers = lock.findViewById<PinCodeNumberView>(R.id.numbers)
        repeat(5) { numbers.enter("9999") }
        val recorder = MugshotRecorder(application, PinCodeRequestType.LockedApp)
        assertTrue(recorder.hasRecordedCapture())
        val photo = File(recorder.getRecentFiles(MugshotRecorder.MAX_FILE_COUNT)!!.single().path)
        assertTrue(photo.length() > 0)

        // Next time the app lock screen opens, it tells of the intrusion and its photos list this one.
        val screen = appLockScreen()
        idleUntil { ShadowDialog.getLatestDialog() is PinCodeDialog2 }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dismissButton).performClick()
        val log = Robolectric.buildActivity(PGMultiViewActivity::class.java,
            shadowOf(screen).nextStartedActivityForResult.intent).setup().get()
        val grid = log.findViewById<GridView>(R.id.grid_view)
        idleUntil { grid.adapter?.count == 1 }
        assertEquals(1, grid.adapter?.count)
        assertEquals(listOf(photo.absolutePath), log.itemList.map { it.oriPath })
    }

    /** The manifest's capture screen (nothing in the app starts it) takes the photo into the request's folder and counts it through IntruderShot. */
    @Test
    fun secretCameraScreenSavesAndCountsThePhoto() {
        val recorder = MugshotRecorder(application, PinCodeRequestType.EnterPrivateGallery)
        val intent = Intent(application, SecretCameraEmptyActivity::class.java).putExtra("path", recorder.mugshotDir)
            .putExtra("name", "gallery").putExtra("mTryShotStr", "0000|").putExtra("requestId", PinCodeRequestType.EnterPrivateGallery.code)
        Robolectric.buildActivity(SecretCameraEmptyActivity::class.java, intent).setup()
        idle()
        assertEquals(1, recorder.getStoredCount())
        assertTrue(recorder.getRecentFiles(MugshotRecorder.MAX_FILE_COUNT)!!.single().length() > 0)
        assertEquals(Intent.CATEGORY_HOME, shadowOf(application).nextStartedActivity.categories.single())
    }
}
