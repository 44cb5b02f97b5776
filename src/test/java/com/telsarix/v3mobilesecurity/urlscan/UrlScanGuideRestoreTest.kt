package com.telsarix.v3mobilesecurity.urlscan

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.v3mobilesecurity.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UrlScanGuideRestoreTest {

    /** The guide shown on the first visit is made again, both pages as they were, when the screen is re-created (a rotation). */
    @Test
    fun guideComesBackAfterRecreation() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val scan = Robolectric.buildActivity(UrlScanActivity::class.java, Intent(app, UrlScanActivity::class.java)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        scan.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val host = scan.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        val pages = host.childFragmentManager.fragments.last().childFragmentManager.fragments
        assertEquals(setOf(app.getString(R.string.urlScanGuideTitle1), app.getString(R.string.urlScanGuideTitle2)),
            pages.map { it.requireView().findViewById<TextView>(R.id.guideTitle).text.toString() }.toSet())
    }
}
