package com.telsarix.v3mobilesecurity.google

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsarix.stubserver.MsgCheckServer
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.google.fcm.FcmRegistration
import com.telsarix.v3mobilesecurity.google.fcm.PushAlertDialogActivity
import com.telsarix.v3mobilesecurity.google.fcm.PushSettingActivity
import com.telsarix.v3mobilesecurity.google.fcm.SodaMessagingService
import com.telsarix.v3mobilesecurity.google.fcm.worker.TokenUpdateWorker
import com.telsarix.v3mobilesecurity.main.MainActivity
import com.telsarix.v3mobilesecurity.main.PreferenceStore
import com.telsarix.v3mobilesecurity.main.V3MobileSecurityApp
import com.telsarix.v3mobilesecurity.main.finishFirstRun
import com.telsarix.v3mobilesecurity.pincode.startedSoon
import com.telsarix.v3mobilesecurity.privacyscan.idleUntil
import com.telsarix.v3mobilesecurity.setting.detail.SettingDetailAlarmSettingActivity
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ko")
class TokenRegistrationTest {

    /** A device with Play services: the served check also wants Google's own signature on them, which no test device has. */
    @Implements(GoogleApiAvailability::class)
    class ShadowPlayServices {
        @Implementation
        protected fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    private val app = RuntimeEnvironment.getApplication()

    /** A new messaging token is kept and, once online, registered with the server by TokenUpdateWorker. */
    @Test
    fun newTokenIsRegisteredByItsWorker() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        PreferenceStore.putBoolean(app, FcmRegistration.GCM_ENABLED_KEY, true)
        MsgCheckServer().install().use { server ->
            Robolectric.buildService(SodaMessagingService::class.java).create().get().onNewToken("token-1")
            assertEquals("token-1", FcmRegistration.getRegId(app))

            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(TokenUpdateWorker.TAG).get().single()
            WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
            var state = work.state
            repeat(100) { if (!state.isFinished) { Thread.sleep(100); state = WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.state } }
            assertEquals(server.requestTypes.toString(), WorkInfo.State.SUCCEEDED, state)
            assertTrue(server.requestTypes.toString(), 4 in server.requestTypes)
        }
    }

    /** The settings tab's notices screen (PushSettingsFragment), as the home screen opens it. */
    private fun noticeSettings(): PreferenceFragmentCompat {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_setting
        val settings = main.supportFragmentManager.findFragmentById(R.id.fragment_setting) as PreferenceFragmentCompat
        settings.findPreference<Preference>("alarmSetting")!!.performClick()
        val intent = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == SettingDetailAlarmSettingActivity::class.java.name }
        val notices = Robolectric.buildActivity(SettingDetailAlarmSettingActivity::class.java, intent).setup().get()
        return notices.supportFragmentManager.findFragmentById(R.id.layout_setting_mgr) as PreferenceFragmentCompat
    }

    /**
     * Notices -> the ad notice switch: the device is registered with the advertisement choice, the choice and its date are
     * kept, the switch turns on and PushAlertDialogActivity shows the agreed status, whose button closes it.
     */
    @Test
    @Config(shadows = [ShadowPlayServices::class], instrumentedPackages = ["com.google.android.gms.common"])
    fun adNoticeSwitchRegistersAndShowsTheAgreedStatus() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        FcmRegistration.saveRegId(app, "token-1")
        MsgCheckServer().install().use { server ->
            val pushSettings = noticeSettings()
            val adSwitch = pushSettings.findPreference<SwitchPreferenceCompat>("KEY_ADVERTISEMENT_AGREEMENT")!!
            assertFalse(adSwitch.isChecked)
            adSwitch.performClick()
            val status = startedSoon(PushAlertDialogActivity::class.java)
            assertTrue(server.requestTypes.toString(), 4 in server.requestTypes)
            assertTrue(FcmRegistration.isAdvertisementAgreed(app))
            assertTrue(PreferenceStore.getLong(app, "KEY_ADVERTISEMENT_AGREEMENT_DATE", 0L) > 0)
            assertTrue(adSwitch.isChecked)
            val screen = Robolectric.buildActivity(PushAlertDialogActivity::class.java, status).setup().get()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
            assertTrue(message, message.contains(app.getString(R.string.adPushStatusAgreed)))
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(screen.isFinishing)
        }
    }

    /** Without Play services the ad notice switch stays off and its retry dialog asks again; nothing is sent. */
    @Test
    fun adNoticeSwitchWithoutPlayServicesOffersARetry() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        FcmRegistration.saveRegId(app, "token-1")
        MsgCheckServer().install().use { server ->
            val adSwitch = noticeSettings().findPreference<SwitchPreferenceCompat>("KEY_ADVERTISEMENT_AGREEMENT")!!
            adSwitch.performClick()
            idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }

            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(app.getString(R.string.registrationErrorMessage), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertFalse(adSwitch.isChecked)
            assertFalse(FcmRegistration.isAdvertisementAgreed(app))
            assertTrue(server.requestTypes.toString(), server.requestTypes.isEmpty())
        }
    }

    /**
     * The home screen, once set up, asks for the push consent a second after it starts (PushSettingActivity, request 14),
     * and only the first time: agreeing to both notices registers the device with the advertisement choice, keeps the
     * notices on and shows the agreed status.
     */
    @Test
    @Config(shadows = [ShadowPlayServices::class], instrumentedPackages = ["com.google.android.gms.common"])
    fun homeAsksForThePushConsentOnce() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        finishFirstRun(app)
        runBlocking { V3MobileSecurityApp.initDatabase(false) }
        FcmRegistration.saveRegId(app, "token-1")
        MsgCheckServer().install().use { server ->
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            fun consentAsked(home: MainActivity): ShadowActivity.IntentForResult? =
                generateSequence { shadowOf(home).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == PushSettingActivity::class.java.name }
            var consent: ShadowActivity.IntentForResult? = null
            idleUntil { consent = consentAsked(main); consent != null }
            assertEquals(14, consent!!.requestCode)

            val screen = Robolectric.buildActivity(PushSettingActivity::class.java, consent!!.intent).setup().get()
            screen.findViewById<CheckBox>(R.id.gcm_check).isChecked = true
            screen.findViewById<CheckBox>(R.id.pb_check).isChecked = true
            screen.findViewById<View>(R.id.act_bt).performClick()
            startedSoon(PushAlertDialogActivity::class.java)
            assertTrue(screen.isFinishing)
            assertTrue(server.requestTypes.toString(), 4 in server.requestTypes)
            assertTrue(FcmRegistration.isAdvertisementAgreed(app))
            assertTrue(FcmRegistration.isGcmEnabled(app))

            val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertNull(consentAsked(again))
        }
    }
}
