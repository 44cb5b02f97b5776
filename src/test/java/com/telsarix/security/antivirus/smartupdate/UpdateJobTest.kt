package com.telsarix.security.antivirus.smartupdate

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.waitFor
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UpdateJobTest {
    private val app = RuntimeEnvironment.getApplication()


    private fun home(): MainActivity {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, "guidewizard", true)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * The home update button opens the update screen; the updater is set up from its stand-in library and data files,
     * loads the library and stops at its licence call, which refuses, so the update fails, the screen says so with the
     * code, and no update time is stored.
     */
    @Test
    fun homeUpdateButtonRunsTheUpdate() {
        val main = home()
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
        // The updater was built, its library loaded, and its licence call refused (the engine SDK's debug log is on).
        val logs = ShadowLog.getLogs().map { it.msg }
        assertTrue(logs.toString(), "checkLicenseValidity result: -1105" in logs)
        assertTrue(logs.toString(), logs.any { it.startsWith("updater not loaded") && it.endsWith("(error: -1105).") })
    }

    /** Without a network the update button asks to retry: cancel closes the dialog; retry, once online, opens the update screen. */
    @Test
    fun homeUpdateButtonWithoutNetworkAsks() {
        val main = home()
        val network = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        network.setDefaultNetworkActive(false)
        fun started() = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        started()
        fun ask(): android.app.Dialog {
            main.findViewById<View>(R.id.btn_cash_update).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            assertEquals(app.getString(R.string.update_no_network_title), dialog.findViewById<android.widget.TextView>(R.id.dialog_title).text.toString())
            return dialog
        }
        var dialog = ask()
        dialog.findViewById<View>(R.id.dialog_left_button).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(UpdateActivity::class.java.name in started())

        dialog = ask()
        network.setDefaultNetworkActive(true)
        dialog.findViewById<View>(R.id.dialog_right_button).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(UpdateActivity::class.java.name in started())
    }
}
