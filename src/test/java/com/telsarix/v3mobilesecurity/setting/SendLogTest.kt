package com.telsarix.v3mobilesecurity.setting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarix.logcollectmodule.LogCollector
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.MainActivity
import java.io.File
import net.lingala.zip4j.ZipFile
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailEtcSettingActivity
import com.telsarix.v3mobilesecurity.setting.fragment.SettingPreferenceFragment
import com.telsarix.security.antivirus.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class SendLogTest {

    /**
     * Settings -> other settings -> send comment runs LogCollector.showSendLogDialog: the device's
     * log (the logcat stand-in in stubs/bin) goes, as a zip, to a mail chooser.
     */
    @Test
    fun sendCommentHandsTheLogToAMailIntent() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_setting
        val settings = main.supportFragmentManager.findFragmentById(R.id.fragment_setting) as SettingPreferenceFragment
        settings.findPreference<Preference>("etcSetting")!!.performClick()
        val etc = Robolectric.buildActivity(SettingDetailEtcSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val general = etc.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat
        ShadowEnvironment.addExternalDir("primary")
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } })

        general.findPreference<Preference>("sendcomment")!!.performClick()
        var started: Intent? = null
        waitFor { shadowOf(etc).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        val mail = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/zip", mail.type)
        val stream = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(stream.toString().endsWith(".zip"))
        // The zip (its password: the app's version name and code) holds the device's log first.
        val info = DeviceInfo()
        val zip = ZipFile(File(app.cacheDir, stream.lastPathSegment!!), (info.getAppVersionName(app) + info.getVersionCode(app)).toCharArray())
        val logText = zip.getInputStream(zip.fileHeaders[0]).bufferedReader().readText()
        assertTrue(logText, logText.contains("V3MobileSecurity: log line"))
    }

    /** A filter spec reaches logcat as one argument, as written: the app's own lines pass it. */
    @Test
    fun filteredLogKeepsTheLinesTheSpecLetsThrough() {
        assertEquals("12-14 22:00:00.000  1000  1000 I V3MobileSecurity: log line\n", LogCollector().readFilteredLogcat("V3MobileSecurity:I *:S"))
    }
}
