package com.telsarix.v3mobilesecurity.setting

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.preference.Preference
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ShadowWebSettingsCompat
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.DummyMain
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.MainMenuItem
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import com.telsarix.v3mobilesecurity.main.fragment.MainMenuFragment
import com.telsarix.v3mobilesecurity.setting.fragment.SettingPreferenceFragment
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowWebSettingsCompat::class])
class AboutTest {

    /**
     * Ad info: two years after the ad consent, a boot (which also plans the weekly report) posts the notice, whose tap goes through the launcher to
     * the home screen, which opens the ad info page (the consent date; the notice gone, the next two years start).
     * Help: the home menu's help row opens the help page. License: settings -> about -> terms, privacy policy
     * (English outside the Korean build) and open source licences, each a page of the app's assets.
     */
    @Test
    fun adInfoHelpAndLicensePagesShowTheirContent() {
        val app = RuntimeEnvironment.getApplication()
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        fun next(from: Activity, cls: Class<*>) = generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == cls.name }
        val agreed = System.currentTimeMillis() - 731L * 24 * 3600 * 1000
        PreferenceStore.putBoolean(app, "KEY_ADVERTISEMENT_AGREEMENT", true)
        PreferenceStore.putLong(app, "KEY_ADVERTISEMENT_AGREEMENT_DATE", agreed)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        // The boot's startup tasks (the first run done) plan the weekly report notice.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("ReportNotifyWorker.TAG").get().any { it.state == WorkInfo.State.ENQUEUED })
        val notices = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notice = notices.getNotification("AdInfoActivity", 434403)
        val dummy = Robolectric.buildActivity(DummyMain::class.java, shadowOf(notice.contentIntent).savedIntent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val home = next(dummy, MainActivity::class.java)
        assertEquals(24, home.getIntExtra("from", -1))
        val main = Robolectric.buildActivity(MainActivity::class.java, home).setup().get()
        val info = Robolectric.buildActivity(AdInfoActivity::class.java, next(main, AdInfoActivity::class.java)).setup().get()
        assertTrue(info.findViewById<TextView>(R.id.text_agree_date).text.endsWith(AppHelper().formatDateTime(app, agreed)))
        assertNull(notices.getNotification("AdInfoActivity", 434403))
        assertFalse(AdInfoActivity.isAdExpired(app))

        (main.supportFragmentManager.findFragmentById(R.id.fragment_main_menu) as MainMenuFragment).itemClickListener(MainMenuItem.MENU_HELP)
        val help = Robolectric.buildActivity(HelpActivity::class.java, next(main, HelpActivity::class.java)).setup().get()
        assertEquals(help.buildHelpUrl(), shadowOf(help.findViewById<WebView>(R.id.help_web_view)).lastLoadedUrl)

        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_setting
        val settings = main.supportFragmentManager.findFragmentById(R.id.fragment_setting) as SettingPreferenceFragment
        settings.findPreference<Preference>("productSetting")!!.performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, next(main, AboutActivity::class.java)).setup().get()
        val version = about.findViewById<TextView>(R.id.text_version).text.toString()
        assertTrue(version, version.startsWith("Version " + app.packageManager.getPackageInfo(app.packageName, 0).versionName!!))
        for ((button, page) in listOf(R.id.btn_terms to "EULA/eula.html",
                R.id.btn_privacy to "PRIVACY/privacy_policy_en_211210.html", R.id.btn_oss to "opensource_license.html")) {
            about.findViewById<View>(button).performClick()
            val license = Robolectric.buildActivity(LicenseActivity::class.java, next(about, LicenseActivity::class.java)).setup().get()
            assertEquals("file:///android_asset/$page", shadowOf(license.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
            assertTrue(app.assets.open(page).bufferedReader().readText().isNotBlank())
        }
    }
}
