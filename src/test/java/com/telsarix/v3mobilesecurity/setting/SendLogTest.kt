package com.telsarix.v3mobilesecurity.setting

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailEtcSettingActivity
import com.telsarix.v3mobilesecurity.setting.fragment.SettingPreferenceFragment
import com.telsarix.security.antivirus.waitFor
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class SendLogTest {

    /**
     * Settings -> other settings -> send comment runs LogCollector.showSendLogDialog. The log is
     * read by running the device's `logcat`, which does not exist here: the collection ends with
     * that failure, so the collecting dialog stays up and no mail is handed on; cancel closes it.
     */
    @Test
    fun sendCommentWithoutLogcatKeepsTheCollectingDialogUntilCancel() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_setting
        val settings = main.supportFragmentManager.findFragmentById(R.id.fragment_setting) as SettingPreferenceFragment
        settings.findPreference<Preference>("etcSetting")!!.performClick()
        val etc = Robolectric.buildActivity(SettingDetailEtcSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val general = etc.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat

        var failure: Throwable? = null
        ShadowEnvironment.addExternalDir("primary")
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failure = e }
        try {
            general.findPreference<Preference>("sendcomment")!!.performClick()
            waitFor { failure != null && ShadowDialog.getLatestDialog()?.isShowing == true }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertTrue(failure.toString(), failure is IOException && failure!!.message!!.contains("\"logcat\""))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.collecting_log_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(shadowOf(etc).nextStartedActivity)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(etc).nextStartedActivity)
    }
}
