package com.telsarix.v3mobilesecurity.privategallery

import android.content.Intent
import android.net.Uri
import android.view.View
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.pincode.PinStore
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PGReceivedShareTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Another app shares a photo (SEND, the manifest's share target): with a PIN set, it is imported into the vault. */
    @Test
    fun aSharedPhotoIsImportedIntoTheVault() {
        val photo = photoOnTheDevice()
        PinStore().savePin(app, "1234")
        val share = Intent(Intent.ACTION_SEND).setType("image/png").setPackage(app.packageName)
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"))
        assertEquals(PGReceivedShareActivity::class.java.name, app.packageManager.queryIntentActivities(share, 0).single().activityInfo.name)
        val screen = Robolectric.buildActivity(PGReceivedShareActivity::class.java, share).setup().get()
        idleUntil { screen.findViewById<View>(R.id.layout_complete).visibility == View.VISIBLE }
        assertEquals(listOf(photo.path), ReportDbHandler().listBlockedItems()!!.map { it.oriPath })
        assertFalse(photo.exists())
        assertEquals(1, File(PrivateGalleryUtils.galleryPath).list()!!.size)
    }
}
