package com.telsarix.v3mobilesecurity.setting

import android.view.View
import android.webkit.WebView
import androidx.preference.Preference
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ShadowWebSettingsCompat
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.setting.fragment.SettingPreferenceFragment
import org.junit.Assert.assertEquals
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

    /** Settings -> about: the privacy button opens the privacy policy (English outside the Korean build). */
    @Test
    fun aboutOpensThePrivacyPolicy() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(main).nextStartedActivity
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_setting
        val settings = main.supportFragmentManager.findFragmentById(R.id.fragment_setting) as SettingPreferenceFragment
        settings.findPreference<Preference>("productSetting")!!.performClick()
        val about = Robolectric.buildActivity(AboutActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        about.findViewById<View>(R.id.btn_privacy).performClick()
        val policy = shadowOf(about).nextStartedActivity
        assertEquals(LicenseActivity::class.java.name, policy.component!!.className)
        val page = Robolectric.buildActivity(LicenseActivity::class.java, policy).setup().get()
        assertEquals("file:///android_asset/PRIVACY/privacy_policy_en_211210.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
