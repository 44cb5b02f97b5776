package com.telsarix.v3mobilesecurity.privacyscan

import android.view.View
import android.widget.GridView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.database.ReportDbHandler
import com.telsarix.v3mobilesecurity.pincode.started
import com.telsarix.v3mobilesecurity.privategallery.PGMultiViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Korean build (see ImageScanJobTest). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko")
class HiddenFindRestoreTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A hidden find: privacy scan -> its hidden files -> the photo chosen and restored goes back to the gallery. */
    @Test
    fun aHiddenPhotoIsRestoredToTheGallery() {
        val passport = hideThePassportFromTheNotice()
        val scan = openPrivacyScan()
        while (shadowOf(app).nextStartedActivity != null) Unit
        page(scan).requireView().findViewById<View>(R.id.showPrivateFile).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val gallery = Robolectric.buildActivity(PGMultiViewActivity::class.java, started(PGMultiViewActivity::class.java)).setup().get()
        val grid = gallery.findViewById<GridView>(R.id.grid_view)
        idleUntil { grid.adapter?.count == 1 }
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.getChildAt(0).findViewById<View>(R.id.gridThumbnail).performLongClick()
        gallery.findViewById<View>(R.id.button_secondary).performClick()
        idleUntil { passport.exists() && ReportDbHandler().listBlockedItems().isNullOrEmpty() }
        assertTrue(passport.exists())
        assertEquals(0, ReportDbHandler().listBlockedItems()?.size ?: 0)
    }
}
