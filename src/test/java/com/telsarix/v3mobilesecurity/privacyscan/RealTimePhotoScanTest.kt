package com.telsarix.v3mobilesecurity.privacyscan

import android.app.NotificationManager
import android.content.ContentUris
import android.provider.MediaStore
import android.view.View
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.service.StaticService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Korean build, whose real-time photo scan is on offer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko")
class RealTimePhotoScanTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Privacy scan screen -> real-time scan proposal: the app's service watches the photos, and a new
     * passport photo is read, recorded and announced.
     */
    @Test
    fun aNewPassportPhotoIsScannedAsItArrives() {
        val scan = openPrivacyScan()
        while (shadowOf(app).nextStartedService != null) Unit
        page(scan).requireView().findViewById<View>(R.id.proposalRealtimeScan).performClick()
        val request = shadowOf(app).nextStartedService
        assertEquals(StaticService::class.java.name, request.component!!.className)
        Robolectric.buildService(StaticService::class.java, request).create().startCommand(0, 1)
        assertTrue("real-time scan on", ImageScanner().isRealtimeImageScanEnabled(app))
        assertEquals("the service watches the photos", 1,
            shadowOf(app.contentResolver).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size)

        DevicePhotos.add(dcim, "passport.png", 64, 96)
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DevicePhotos.photos.size.toLong())
        app.contentResolver.notifyChange(uri, null)
        val notices = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The find is stored and the notice posted from two threads: wait for both (the service's own notice is there already).
        idleUntil { ReportDbHandler().listImageScansByType(100)?.isNotEmpty() == true && notices.getNotification("privacy.image", 1105) != null }
        assertEquals(listOf(uri.lastPathSegment!!.toLong()), ReportDbHandler().listImageScansByType(100)!!.map { it.mediaId })
        assertTrue(notices.getNotification("privacy.image", 1105) != null)
    }
}
