package com.telsarix.security.antivirus.smartupdate

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.telsarix.security.antivirus.AvEngineFactory
import com.telsarix.security.antivirus.AvPreferences
import com.telsarix.security.antivirus.waitFor
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailScanSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmartUpdateTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun work(): WorkInfo? = WorkManager.getInstance(app).getWorkInfosByTag("smart_update").get().firstOrNull()

    /**
     * The scan settings' smart-update switch schedules the periodic SmartUpdateWorker; when its period comes
     * it runs the engine update, which fails without a licence: the work is retried and no update time is stored.
     */
    @Test
    fun smartUpdateSwitchSchedulesTheUpdateWork() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val detail = Robolectric.buildActivity(SettingDetailScanSettingActivity::class.java).setup().get()
        val scan = detail.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat
        scan.findPreference<Preference>("smartupdate")!!.performClick()
        waitFor { work() != null }
        val queued = work()!!
        assertTrue(AvPreferences.getBoolean(app, "smartupdate", false))
        assertEquals(WorkInfo.State.ENQUEUED, queued.state)

        WorkManagerTestInitHelper.getTestDriver(app)!!.apply { setInitialDelayMet(queued.id); setPeriodDelayMet(queued.id) }
        waitFor { work()!!.runAttemptCount > 0 && work()!!.state != WorkInfo.State.RUNNING }
        assertEquals(1, work()!!.runAttemptCount)
        assertEquals(WorkInfo.State.ENQUEUED, work()!!.state)
        assertEquals(0L, AvPreferences.getLong(app, "lastupdate", 0L))
    }

    /** The scan settings' wifi-only switch, turned on, keeps the engine update to Wi-Fi (network option 1). */
    @Test
    fun wifiOnlySwitchKeepsTheUpdateOnWifi() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val detail = Robolectric.buildActivity(SettingDetailScanSettingActivity::class.java).setup().get()
        val scan = detail.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat
        scan.findPreference<Preference>("wifionly")!!.performClick()
        assertTrue(AvPreferences.getBoolean(app, "wifionly", false))
        assertEquals(1, AvEngineFactory().createUpdateManager(app).networkOpt)
    }
}
