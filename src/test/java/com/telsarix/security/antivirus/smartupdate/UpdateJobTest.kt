package com.telsarix.security.antivirus.smartupdate

import android.view.View
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.waitFor
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpdateJobTest {
    private val app = RuntimeEnvironment.getApplication()


    /** The home update button opens the update screen; the engine holds no licence, so the update fails, the screen says so with the code, and no update time is stored. */
    @Test
    fun homeUpdateButtonRunsTheUpdate() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btn_cash_update).performClick()
        var intent = shadowOf(main).nextStartedActivity
        while (intent != null && intent.component?.className != UpdateActivity::class.java.name) intent = shadowOf(main).nextStartedActivity
        val update = Robolectric.buildActivity(UpdateActivity::class.java, intent!!).setup().get()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("no failure dialog; finishing=${update.isFinishing}", dialog?.isShowing == true)
        val texts = mutableListOf<String>()
        fun collect(v: View) { if (v is android.widget.TextView) texts += v.text.toString(); if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(dialog!!.window!!.decorView)
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.updateFailedMessage, -1)))
        assertEquals(0L, AvPreferences.getLong(app, "lastupdate", 0L))
    }
}
