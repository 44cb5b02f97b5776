package com.telsarix.v3mobilesecurity.guidewizard

import android.view.View
import android.widget.CheckBox
import com.telsarix.security.antivirus.AntiVirusModuleManager
import com.telsarix.v3mobilesecurity.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {

    /** First-run guide: the ticked boxes become the scan options, and apply answers 1000. */
    @Test
    fun applySavesTheCheckedScanOptions() {
        val activity = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        activity.findViewById<CheckBox>(R.id.cb_guide_first).performClick()
        activity.findViewById<CheckBox>(R.id.cb_guide_third).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.text_guide_third_warning).visibility)

        activity.findViewById<View>(R.id.bt_guide_apply).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(1000, shadowOf(activity).resultCode)
        val options = AntiVirusModuleManager.getScanOptions(activity)
        assertEquals(listOf(true, false, true), listOf(options.detail, options.pua, options.cloud))
    }
}
